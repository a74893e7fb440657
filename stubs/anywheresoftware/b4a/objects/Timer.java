// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): a timer. The app only constructs it.
package anywheresoftware.b4a.objects;

/**
 * Empty: it never raises a Tick event, unlike the B4A Timer, which ticks while enabled.
 */
public class Timer {
}
