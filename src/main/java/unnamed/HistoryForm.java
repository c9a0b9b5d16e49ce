/*
 * List form backed by the record store "his0530", loaded on construction.
 */
package unnamed;

public final class HistoryForm extends RecordListForm {

    public HistoryForm(String s, DictListener dictListener) {
        super(s, dictListener);
        recordStoreName = "his0530";
        loadEntries();
    }
}
