package com.evravan.jewelflowpro;

import android.os.Handler;
import android.os.Looper;

import com.evravan.jewelflowpro.interfaces.GuideListener;

/**
 * Guide callbacks for MainActivity; only finishing the guide does anything.
 */
class MainActivity$3 implements GuideListener {
    final MainActivity mainActivity;
    
    MainActivity$3(final MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }
    
    @Override
    public void onGuideStart(final int nextMsg) {
    }
    
    @Override
    public void onGuideNext(final int nextMsg) {
    }
    
    @Override
    public void onGuidePrev(final int prevMsg) {
    }
    
    @Override
    public void onGuideSkip() {
    }
    
    @Override
    public void onGuideFinish() {
        // The popups appear 500 ms after the guide ends, and only if they exist.
        if (mainActivity.homeScreenPopups != null) {
            new Handler(Looper.getMainLooper()).postDelayed(new MainActivity$3$1(this), 500L);
        }
    }
}
