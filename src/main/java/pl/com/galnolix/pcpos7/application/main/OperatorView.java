package pl.com.galnolix.pcpos7.application.main;

/**
 * Widok sesji operatora.
 */
public interface OperatorView {

    /**
     * MainSessionView screens clear their lists and stop being the active view when disposed.
     */
    void dispose(boolean stopServices);
}
