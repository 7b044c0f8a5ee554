package settings;

import sheets.SheetFragment;

/** The songs sheet. */
public class SettingsFragment extends SheetFragment {
}
