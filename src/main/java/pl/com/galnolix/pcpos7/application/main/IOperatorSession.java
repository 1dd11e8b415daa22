/*
 * Gives the logged-in operator, the device id and whether that operator's shift is open.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Operator;

/**
 * Sesja zalogowanego operatora.
 */
public interface IOperatorSession {

    Operator getOperator();

    String getDeviceId();

    boolean isShiftOpen();
}
