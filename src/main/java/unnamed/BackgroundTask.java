package unnamed;

/**
 * Runs the product list's task captured at construction; any Throwable is printed and swallowed.
 */
class BackgroundTask implements Runnable {

	final ProductListEditor2 products;
	Task task;

	BackgroundTask(ProductListEditor2 products) {
		this.products = products;
		task = this.products.task;
	}

	@Override
	public void run() {
		try {
			task.execute();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
