/*
 * Looks up one company branch by key, declaring NotFoundException when none matches and
 * DatabaseException for read failures.
 */
package pl.com.galnolix.pcpos7.application.main;

import unnamed.Branch;
import unnamed.DatabaseException;
import unnamed.NotFoundException;
import unnamed.ValueKey;

/**
 * Oddziały firmy (centrala, sklepy).
 */
public interface Branches {

    Branch getBranch(ValueKey key) throws DatabaseException, NotFoundException;
}
