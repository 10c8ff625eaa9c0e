package print.io.piopublic;

/**
 * Screen version indicates which version of an activity to show: V_1 or V_2.<br/><br/>
 * Used by {@link Screen#getScreenClass(ScreenVersion)}, which returns the activity class corresponding to specified Screen-ScreenVersion pair.
 * */
public enum ScreenVersion
{
	/**
	 * V_1 is also what getScreenClass uses for any value other than V_2.
	 */
	V_1,
	V_2
}
