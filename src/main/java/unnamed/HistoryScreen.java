package unnamed;

public final class HistoryScreen extends RecordListForm {

	public final void addEntry(int n, final String s, final int n2, final int n3) {
		// An entry with the same dictId, recordNum and offset is already stored, so the call changes
		// nothing.
		for (int i = 0; i < this.entries.size(); ++i) {
			final HistoryEntry historyEntry;
			if ((historyEntry = (HistoryEntry)this.entries.elementAt(i)).dictId == n && historyEntry.recordNum == n2 && historyEntry.offset == n3) {
				return;
			}
		}
		// When full at the vector's capacity, the oldest entry is dropped and saving starts from
		// index 0 so the shifted list is rewritten; otherwise only the new entry is saved.
		if (this.entries.size() == this.entries.capacity()) {
			this.entries.removeElementAt(0);
			this.entries.addElement(new HistoryEntry(s, n, n2, n3));
			this.selectedIndex = this.entries.size() - 1;
			n = 0;
			this.saveEntries(n, this.selectedIndex);
		} else {
			this.entries.addElement(new HistoryEntry(s, n, n2, n3));
			this.selectedIndex = this.entries.size() - 1;
			n = this.selectedIndex;
			this.saveEntries(n, this.selectedIndex);
		}
		this.scrollOffset = 0;
		int topIndex;
		// Scroll so the new entry is the last of nine visible rows, e.g. selection 12 gives top 4.
		if ((topIndex = this.selectedIndex - 9 + 1) < 0) {
			topIndex = 0;
		}
		this.topIndex = topIndex;
	}

	public HistoryScreen(final String s, final DictListener dictListener) {
		super(s, dictListener);
		this.recordStoreName = "mark0530";
		this.loadEntries();
	}
}
