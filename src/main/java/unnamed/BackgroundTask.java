package unnamed;

/**
 * Runs the product list's task captured at construction; any Throwable is printed and swallowed.
 */
class BackgroundTask implements Runnable {

	final ProductListImpl products;
	Task task;

	BackgroundTask(ProductListImpl products) {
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
