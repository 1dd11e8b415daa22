package pl.com.galnolix.pcpos7.application.main;

/**
 * Dane okna logowania.
 */
public interface OperatorSessionOpenInfo {
}
