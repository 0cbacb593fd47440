/*
 * Base rule whose default hooks reject every value array and report being disabled.
 */
package unnamed;

public abstract class AbstractRule {
  public AbstractRule(RuleOwner owner) {
  }

  public AbstractRule() {
  }

  public boolean accepts(int[] values) {
    return false;
  }

  public boolean isEnabled() {
    return false;
  }
}
