/*
 * Reports a granted privilege and finds the Authorizer for a user id.
 */
package unnamed;

/**
 * Wywołania zwrotne autoryzacji uprawnień.
 */
public interface AuthCallback {

    void onAuthorized(Privilege privilege, ValueKey userKey, String code);

    Authorizer authorizerFor(String userId) throws NotFoundException, UserException;
}
