/*
 * Text field that, on each text change, searches the host screen's accounts for an entry whose
 * first string equals the name field's text and fills the password field with that entry's second
 * string.
 */
package unnamed;

public class ListSelectAction extends TextField {

	public final AccountScreen host;

	@Override
	public void onTextChanged() {
		AccountScreen hi = host;
		String name = hi.nameField.text;
		for (int i = 0; i < hi.accounts.size(); i++) {
			String[] strs = (String[])hi.accounts.elementAt(i);
			// Only the first match is used; with no match the password field is left as it was.
			if (strs[0].equals(name)) {
				hi.passwordField.setTextAtEnd(strs[1]);
				break;
			}
		}
	}

	public ListSelectAction(AccountScreen hi, int x, int y, int width, String text, SchedulerBase host, int field6, int field7) {
		super(x, y, width, text, host, field6, field7);
		this.host = hi;

	}

}
