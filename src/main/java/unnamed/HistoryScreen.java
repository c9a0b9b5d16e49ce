/*
 * Keeps a list of looked-up words, each identified by dictionary id, record number and offset, and
 * persists additions through the inherited saveEntries.
 */
package unnamed;

public final class HistoryScreen extends RecordListForm {

	public final void addEntry(final int dictId, final String word, final int packetNo, final int fileOffset) {
		// An entry with the same dictId, recordNum and offset is already stored, so the call changes
		// nothing.
		for (int i = 0; i < this.entries.size(); ++i) {
			final HistoryEntry historyEntry = (HistoryEntry)this.entries.elementAt(i);
			if (historyEntry.dictId == dictId && historyEntry.recordNum == packetNo && historyEntry.offset == fileOffset) {
				return;
			}
		}
		// When the vector is full, the oldest entry is dropped and all indices shift down, so the
		// whole range from 0 is saved again; otherwise only the new slot is written.
		if (this.entries.size() == this.entries.capacity()) {
			this.entries.removeElementAt(0);
			this.entries.addElement(new HistoryEntry(word, dictId, packetNo, fileOffset));
			this.selectedIndex = this.entries.size() - 1;
			this.saveEntries(0, this.selectedIndex);
		} else {
			this.entries.addElement(new HistoryEntry(word, dictId, packetNo, fileOffset));
			this.selectedIndex = this.entries.size() - 1;
			this.saveEntries(this.selectedIndex, this.selectedIndex);
		}
		this.scrollOffset = 0;
		int topIndex;
		// Scrolls so the new entry ends the visible window; for example, selectedIndex 12 gives
		// topIndex 4, and any index below 8 gives 0.
		if ((topIndex = this.selectedIndex - 9 + 1) < 0) {
			topIndex = 0;
		}
		this.topIndex = topIndex;
	}

	public HistoryScreen(final String s, final DictListener dictListener) {
		super(s, dictListener);
		// Assigned before loadEntries, so any use of the name inside that call sees this value.
		this.recordStoreName = "mark0530";
		this.loadEntries();
	}
}
