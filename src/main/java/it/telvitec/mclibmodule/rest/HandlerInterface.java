/*
 * Receives RestClient's START, SUCCESS and SERVER_ERROR messages for its owner.
 */
package it.telvitec.mclibmodule.rest;

import android.os.Message;

public interface HandlerInterface {

    public void dispatchMessage(Message msg);
}
