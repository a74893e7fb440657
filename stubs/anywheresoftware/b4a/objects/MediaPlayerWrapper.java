// Stand-in for the B4A runtime library (anywheresoftware.b4a.objects): a media player, wrapping android.media.MediaPlayer.
package anywheresoftware.b4a.objects;

import android.media.MediaPlayer;

import anywheresoftware.b4a.AbsObjectWrapper;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
    public boolean IsPlaying() {
        return getObject().isPlaying();
    }

    public void Stop() {
        getObject().stop();
    }
}
