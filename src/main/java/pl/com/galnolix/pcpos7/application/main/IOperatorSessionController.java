package pl.com.galnolix.pcpos7.application.main;

import unnamed.LoginException;
import unnamed.LogoutException;
import unnamed.PrintException;
import unnamed.SessionException;
import unnamed.ShiftDocument;
import unnamed.VerifiedOperator;

/**
 * Logowanie i wylogowanie operatorów z otwieraniem i zamykaniem ich zmian.
 */
public interface IOperatorSessionController {

    void initialize();

    void shutdown();

    void login(OperatorSessionOpenInfo openInfo, ShiftOpenController shiftController) throws SessionException, LoginException;

    void logout(OperatorSessionCloseInfo closeInfo, boolean isServiceLogout) throws LogoutException;

    void releaseSession() throws SessionException;

    IOperatorSession getCurrentSession() throws SessionException;

    /** Operator o podanym identyfikatorze i haśle albo null. */
    VerifiedOperator findOperator(String operatorId, String password);

    /** Operator o podanym kodzie karty albo null. */
    VerifiedOperator findOperatorByCard(String magCode);

    void printShiftDocument(ShiftDocument document) throws PrintException;
}
