/*
 * Background thread that re-shows one Toast until a duration budget runs out. Each pass shows it,
 * subtracts 2 and sleeps 1.8 s. For example, duration 5 shows it at 5, 3 and 1, three times in
 * all. Any exception is logged and ends the loop.
 */
package com.velvatro.util;

import android.widget.Toast;

import com.velvatro.logger.Logger;

class ToastRepeater extends Thread {

    private final int duration;
    private final Toast toast;

    ToastRepeater(int duration, Toast toast){
        this.duration = duration;
        this.toast = toast;
    }

    @Override
    public void run(){
        int ellapsed = duration;
        while(ellapsed > 0){
            try {
                toast.show();
                // each round counts as 2
                ellapsed-=2;
                //show them again
                sleep(1800);
            } catch (Exception e) {
                Logger.log("ERROR showLongtimeToast");
                Logger.logException(e);
                break;
            }
        }
    }
}
