package unnamed;

/** The server's answer to the verified fields of a prepaid registration. */
public interface VerificationResult {
}
