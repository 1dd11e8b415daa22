/*
 * Holds the station's current operator session for reading and replacing.
 */
package pl.com.galnolix.pcpos7.application.main;

/**
 * Bieżąca sesja operatora stanowiska.
 */
public interface SessionContext {

    IOperatorSession getOperatorSession();

    void setOperatorSession(IOperatorSession session);
}
