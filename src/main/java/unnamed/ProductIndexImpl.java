package unnamed;

/**
 * Indeks produktów według pól metadanych zbioru warunków lotIndex.
 */
class ProductIndexImpl implements ProductIndex {
    final ProductLotIndexImpl lotIndex;

    ProductIndexImpl(ProductLotIndexImpl lotIndex) {
        this.lotIndex = lotIndex;
    }
}
