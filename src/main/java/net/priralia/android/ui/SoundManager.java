/*
 * Wraps an Android SoundPool that plays short clips looked up by name. initSounds must run first.
 * It builds the pool, using SoundPool.Builder with game audio attributes from Lollipop on and the
 * older constructor on the music stream otherwise, and it creates the name map. addSound then
 * loads a resource and stores the returned sound id under the name. The play methods pass that id
 * to SoundPool.play and return a stream id that stopSoundPool accepts.
 */
package net.priralia.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;

public class SoundManager {
    private Context mContext;
    private SoundPool mSoundPool;
    private HashMap<String, Integer> mSoundPoolMap;

    @SuppressWarnings("deprecation")
    private void createSoundPoolForAllAPIs(int maxStreams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.createNewSoundPool(maxStreams);
        } else {
            this.createOldSoundPool(maxStreams);
        }
    }

    @SuppressLint("NewApi")
    protected void createNewSoundPool(int maxStreams) {
        AudioAttributes attributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        mSoundPool = new SoundPool.Builder()
                .setAudioAttributes(attributes)
                .setMaxStreams(maxStreams)
                .build();
    }

    @SuppressWarnings("deprecation")
    protected void createOldSoundPool(int maxStreams) {
        mSoundPool = new SoundPool(maxStreams, AudioManager.STREAM_MUSIC, 0);
    }

    public void initSounds(int maxStreams, Context context) {
        mContext = context;
        createSoundPoolForAllAPIs(maxStreams);
        mSoundPoolMap = new HashMap<String, Integer>();
    }

    public void addSound(String soundName, int soundFile) {

        // Loading runs asynchronously; a listener set through setOnLoadCompleteListener reports
        // when the id is ready.
        mSoundPoolMap.put(soundName, mSoundPool.load(mContext, soundFile, 1));
    }

    public int playSound(String sound) {

        Integer soundInt = mSoundPoolMap.get(sound);
        if (soundInt == null) {
            System.err.println("No sound found for " + sound);
            // -1 marks an unregistered name; SoundPool.play itself returns 0 on failure.
            return -1;
        }
        return mSoundPool.play(soundInt.intValue(), 1, 1, 1, 0, 1);
    }

    public void stopSoundPool(int mediaBox) {
        mSoundPool.stop(mediaBox);
    }

    public int playLoopedSound(String sound) {
        // A loop count of -1 makes SoundPool repeat until stopped.
        return playLoopedSound(sound, -1);
    }

    public int playLoopedSound(String sound, int i) {
        // Unlike playSound, an unknown name throws NullPointerException here. i is the extra
        // repeat count, with 0 playing once.
        return mSoundPool.play(mSoundPoolMap.get(sound).intValue(), 1.0f, 1.0f, 1, i, 1.0f);
    }

    @SuppressLint("NewApi")
    public void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mSoundPool.setOnLoadCompleteListener(listener);
    }
}
