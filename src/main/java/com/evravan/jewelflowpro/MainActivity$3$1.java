package com.evravan.jewelflowpro;

/**
 * Shows the home-screen popups once the delay after the guide has passed.
 */
class MainActivity$3$1 implements Runnable {
    final MainActivity$3 listener;
    
    MainActivity$3$1(final MainActivity$3 listener) {
        this.listener = listener;
    }
    
    @Override
    public void run() {
        listener.mainActivity.homeScreenPopups.showDialog();
    }
}
