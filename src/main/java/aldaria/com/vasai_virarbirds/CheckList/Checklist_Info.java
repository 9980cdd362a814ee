package aldaria.com.vasai_virarbirds.CheckList;

import aldaria.com.vasai_virarbirds.InfoScreen;
import aldaria.com.vasai_virarbirds.R;

/** Information screen: how to upload an exported checklist to eBird. */
public class Checklist_Info extends InfoScreen {
    public Checklist_Info() {
        super(R.string.checklist_info_title, R.string.checklist_info_text);
    }
}
