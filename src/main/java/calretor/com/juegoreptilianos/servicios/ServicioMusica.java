/*
 * Plays one looping background track from a started Android service, chosen by the integer extra
 * "numCancion" of each start request (0 menu, 1 to 3 levels, 4 final) at 60% volume on both
 * channels. Each handled request creates a new player and stores it in the same field, so
 * onDestroy stops and releases only the one from the latest request.
 */
package calretor.com.juegoreptilianos.servicios;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import androidx.annotation.Nullable;

import calretor.com.juegoreptilianos.R;

public class ServicioMusica extends Service {

    private MediaPlayer mediaPlayer;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // With no binder to return, the service can only be started, not bound.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing extra falls back to 0, which plays the menu track. A restart by the system
        // brings no intent and plays nothing until the next start request.
        int numCancion = intent != null ? intent.getIntExtra("numCancion",0) : -1;

        // Values outside 0 to 4, including the -1 for a missing intent, match no case and leave
        // mediaPlayer as it was.
        switch (numCancion){
            case 0:
                //Musica menu
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.menu);
                mediaPlayer.setVolume(0.6f,0.6f);
                // Looping keeps the track playing until the service is destroyed.
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 1:
                //Musica nivel 1
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.musica1);
                mediaPlayer.setVolume(0.6f,0.6f);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 2:
                //Musica nivel 2
                mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.musica2);
                mediaPlayer.setVolume(0.6f,0.6f);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 3:
                //Musica nivel 3
                mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.musica3);
                mediaPlayer.setVolume(0.6f,0.6f);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;
            case 4:
                //Musica final
                mediaPlayer = MediaPlayer.create(getApplicationContext(),R.raw.musica_final);
                mediaPlayer.setVolume(0.6f,0.6f);
                mediaPlayer.setLooping(true);
                mediaPlayer.start();
                break;

        }

        // The default result is START_STICKY, which is why a system restart can deliver the null
        // intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is still null if no request ever matched a track, so there is nothing to stop.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }
}
