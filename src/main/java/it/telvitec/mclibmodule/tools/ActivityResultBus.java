package it.telvitec.mclibmodule.tools;

import com.squareup.otto.Bus;

/**
 * The one Otto bus on which activity results reach the fragments registered to it.
 */
public class ActivityResultBus extends Bus {

    private static ActivityResultBus instance;

    public static synchronized ActivityResultBus getInstance() {
        if (instance == null) {
            instance = new ActivityResultBus();
        }
        return instance;
    }
}
