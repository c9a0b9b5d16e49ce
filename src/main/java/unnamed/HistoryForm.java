package unnamed;

public final class HistoryForm extends RecordListForm {

    public HistoryForm(String title, DictListener listener) {
        super(title, listener);
        // Entries persist under this record store name, loaded once on construction.
        recordStoreName = "his0530";
        loadEntries();
    }
}
