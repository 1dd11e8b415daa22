package unnamed;

/**
 * Zadanie odświeżenia listy produktów.
 */
interface Task {

    void execute();
}
