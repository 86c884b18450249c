/*
 * Receives JfGuide's step events. Start, next and prev pass the index about to be shown.
 */
package com.evravan.jewelflowpro.interfaces;

public interface GuideListener {
    void onGuideStart(int nextMsg);

    void onGuideNext(int nextMsg);

    void onGuidePrev(int prevMsg);

    void onGuideSkip();

    void onGuideFinish();
}
