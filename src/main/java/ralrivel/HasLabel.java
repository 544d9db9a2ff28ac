package ralrivel;

/**
 * Something with a display label.
 */
public interface HasLabel {
  
  /**
   * @return The value for display. May be long.
   */
  public CharSequence getLabel();

}
