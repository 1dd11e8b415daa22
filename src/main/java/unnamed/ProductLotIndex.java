package unnamed;

/**
 * Warunki listy produktów według pól metadanych.
 */
interface ProductLotIndex {

    /** Usuwa warunki i odświeża całą listę. */
    void clear();

    /**
     * Index of this object's conditions.
     */
    ProductIndex getIndex();
}
