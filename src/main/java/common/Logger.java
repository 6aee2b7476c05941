package common;

import android.util.Log;

public class Logger {

    public static void log(String text) {
        Log.d("Logger", text);
    }
}
