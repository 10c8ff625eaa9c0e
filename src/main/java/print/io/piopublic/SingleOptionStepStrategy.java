package print.io.piopublic;

/**
 * Two ways to handle an options step offering a single choice.
 */
public enum SingleOptionStepStrategy
{
	PRESELECT,
	SKIP;
}
