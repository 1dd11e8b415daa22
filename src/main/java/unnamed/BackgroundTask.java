package unnamed;

/**
 * Runs the editor's task captured at construction; any Throwable is printed and swallowed.
 */
class BackgroundTask implements Runnable {

	final ProductListEditor2 editor;
	Task task;

	BackgroundTask(ProductListEditor2 editor) {
		this.editor = editor;
		task = this.editor.task;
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
