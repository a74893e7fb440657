/*
 * Scales every view in the given map at one fixed rate.
 */
package elbelia.tnt.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_hoursproductsnew
{
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)
{
// Must precede scaleAll, which applies this rate.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
}

}
