/*
 * Editing front end over a ProductStore. It resolves a list position to a product through the
 * ProductList and loads its record with ProductLoader, the factory and the filter. It then builds
 * an editor, deletes, prints a label, or reads the name or data. Write paths check the store's
 * read-only flag and the row's read-only flag, and throw ProductException with a localized
 * message. productCache is filled from the store on the first editor request and reused for
 * lookups. refresh clears tasks and reloads the list, metadata, categories and cache.
 */
package unnamed;

import java.util.List;
import java.util.logging.Level;

class ProductListEditor implements ProductDataSource {
	private ProductStore store = null;
	/**
	 * Positions passed to every method index this list; the first constructor takes it from the
	 * store, the second from the caller.
	 */
	private ProductList products = null;
	/**
	 * Filled from the store on the first getProduct or createProduct and fed to
	 * ProductLoader.createLookup.
	 */
	private ProductList productCache = null;
	private ProductFilter filter = null;
	private ProductFactory factory = null;
	private LabelPrinter printer = null;
	private Logger logger = null;
	private CategoryRepository categoryRepository = null;

	private WarehouseSource warehouseSource = null;
	private PriceSource priceSource = null;

	private ProductMetadata metadata = null;

	ProductListEditor(ProductStore store, LabelPrinter labelPrinter,
			ProductFilter productFilter, ProductFactory productFactory,
			Logger logger, CategoryRepository categoryRepository,
			WarehouseSource warehouseSource, PriceSource priceSource,
			ProductMetadata metadata) throws ProductException {
		super();

		// Only store is checked for null; the other collaborators are stored as given.
		if (store == null) {
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.IPropertyProductDataSource_nie_moze_byc_null"));
		}
		this.store = store;
		this.products = this.store.getProducts();
		this.printer = labelPrinter;

		this.filter = productFilter;
		this.factory = productFactory;
		this.logger = logger;
		this.categoryRepository = categoryRepository;

		this.warehouseSource = warehouseSource;
		this.priceSource = priceSource;

		this.metadata = metadata;
	}

	ProductListEditor(ProductStore store, ProductList products,
			LabelPrinter labelPrinter, ProductFilter productFilter,
			ProductFactory productFactory, Logger logger,
			CategoryRepository categoryRepository,
			WarehouseSource warehouseSource, PriceSource priceSource,
			ProductMetadata metadata) throws ProductException {
		super();

		if (store == null) {
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.IPropertyProductDataSource_nie_moze_byc_null"));
		}
		this.store = store;
		// With a caller's list, positions refer to that list, while lot rebinding in getProduct
		// still searches the store's list.
		this.products = products;
		this.printer = labelPrinter;

		this.filter = productFilter;
		this.factory = productFactory;
		this.logger = logger;
		this.categoryRepository = categoryRepository;
		this.warehouseSource = warehouseSource;
		this.priceSource = priceSource;

		this.metadata = metadata;
	}

	@Override
	public ProductList getProducts() {
		return products;
	}

	@Override
	public ProductEditor getProduct(int productIndex, boolean checkDependencyLock)
			throws ProductException {

		// Passing false skips both read-only checks, so a read-only product can still be loaded.
		if (checkDependencyLock) {
			if (isLocked()) {

				throw new ProductException(Messages.getBundle().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
			}
			if (isProductLocked(productIndex)) {
				throw new ProductException(Messages.getBundle().getString("TProductListEditor.Ten_produkt_nie_moze_byc_modyfikowany"));
			}
		}

		// An out-of-range position such as -1 or size() gets the no-product-selected message.
		if (productIndex >= 0 && productIndex < products.size()) {
			try {
				ProductRecord record = ProductLoader.load(this.factory
						.create(products.get(productIndex)), this.filter,
						factory, logger);
				// Before the editor is built, each lot of each category link is rebound. Its id is
				// looked up in the store's list and replaced with the id at that position, then
				// the lot is updated. Each link is committed after its lots, and all links are
				// saved.
				if (record.getLinks() != null) {
					List<ProductCategoryLink> links = record.getLinks().getItems();
					for (int i = 0; i < links.size(); i++) {
						List<ProductLot> lots = links.get(i)
								.getLots();
						for (int j = 0; j < lots.size(); j++) {

							// rebind the lot to the current entry of the product list
							int index = store.getProducts().indexOf(
									lots.get(j).getId());

							lots.get(j).setId(store.getProducts()
									.getId(index));

							lots.get(j).update();

						}
						links.get(i).commit();
					}
					record.getLinks().save();
				}
				if (productCache == null)
					productCache = store.getProducts();
				return ProductLoader.createEditor(record, this.store,
						ProductLoader.createLookup(productCache), this.filter,
						factory, this.categoryRepository, this.warehouseSource,
						this.priceSource, this.metadata, this.logger,
						this.printer);
			} catch (Exception e) {
				logger.log(Level.SEVERE, "", e);
				throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_podczas_odczytu_produktu"),
						"", e);
			}
		} else
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Zaden_produkt_nie_zostal_wybrany"));
	}

	@Override
	public void deleteProduct(int productIndex) throws ProductException {
		// Both lock checks run before the range check, so isProductLocked receives the raw
		// position even when it is out of range.
		if (isLocked()) {
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
		}
		if (isProductLocked(productIndex)) {
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Ten_produkt_nie_moze_byc_modyfikowany"));
		}

		if (productIndex >= 0 && productIndex < products.size()) {
			try {
				this.store.delete(products.get(productIndex));
			} catch (Exception e) {
				logger.log(Level.INFO, "", e);
				throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_podczas_usuwania_produktu"), "",
						e);

			}
		} else
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Zaden_produkt_nie_zostal_wybrany"));
	}

	@Override
	public String getName(int productIndex) throws ProductException {
		ProductRecord record = null;
		try {
			// No range check: an exception from the lookup or the load is wrapped as a name-read
			// error.
			record = ProductLoader.load(this.factory.create(products.get(productIndex)),
					this.filter, factory, logger);
		} catch (Exception e) {
			logger.log(Level.INFO, "", e);
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_odczytu_nazwy_produktu"), "",
					e);
		}
		return new String(record.getName());
	}

	@Override
	public void printLabel(int productIndex, int copies, PrintOptions options,
			boolean defaultPrinter) throws ProductException {
		try {
			ProductRecord productRecord = ProductLoader.load(
					this.factory.create(products.get(productIndex)), this.filter,
					factory, logger);
			// The printer check runs after the record is loaded, and its ProductException is
			// caught below and rewrapped with the generic label-print message.
			if (printer == null) {
				throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_wydruku_etykietki_brak_zdefiniowanej_drukarki"));
			}
			PrintJob job = new PrintJob(productRecord, options, null, null);
			printer.print(job, copies, defaultPrinter);
		} catch (Exception e) {
			logger.log(Level.INFO, "", e);
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_wydruku_etykietki"), "", e);
		}
	}

	@Override
	public ProductData getData(int productIndex) throws ProductException {
		ProductData data = null;
		try {
			// Data comes straight from the store, without ProductLoader.
			data = store.getData(products.get(productIndex));
		} catch (Exception e) {
			logger.log(Level.INFO, "", e);
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Blad_odczytu_danych_o_towarze"), "",
					e);
		}

		return data;

	}

	@Override
	public ProductEditor createProduct() throws ProductException {

		// Only the store lock applies here, since there is no row yet.
		if (isLocked()) {
			throw new ProductException(Messages.getBundle().getString("TProductListEditor.Lista_produktow_nie_moze_byc_modyfikowana"));
		}

		ProductRecord record = ProductLoader.createRecord(this.filter, this.factory, this.logger);
		if (productCache == null)
			productCache = store.getProducts();
		return ProductLoader.createEditor(record, this.store, ProductLoader.createLookup(productCache),
				this.filter, this.factory, this.categoryRepository,
				this.warehouseSource, this.priceSource, this.metadata,
				this.logger, this.printer);
	}

	@Override
	public void refresh() {
		products.setTask(null);
		products.refresh();
		this.metadata.reload();
		this.categoryRepository.reload();
		// The cache is refreshed only if an editor request has already filled it.
		if (productCache != null) {
			productCache.setTask(null);
			productCache.refresh();
		}
	}

	@Override
	public boolean isLocked() {
		return store.isReadOnly();
	}

	public boolean isProductLocked(int productIndex) {

		return products.isReadOnly(productIndex);
	}
}
