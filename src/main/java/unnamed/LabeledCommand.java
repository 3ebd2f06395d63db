package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Command that also keeps its labels, type and priority in its own fields for the getters.
 */
public final class LabeledCommand extends Command {

  /**
   * The short label of the command.
   */
  private String label;

  /**
   * The long label of the command.
   */
  private String longLabel;

  /**
   * This contains the general type.
   */
  private int commandType;

  /**
   * The priority of the command.
   */
  private int priority;

  /**
   * Creates a labeled command whose short and long labels are equal.
   * 
   * @param labelValue The display name for the command; NULL is NOT allowed.
   * @param cmdType This is the general command type.
   * @param priorityValue The priority of the command.
   */
  public LabeledCommand(String labelValue, int cmdType, int priorityValue) {
    // The short label doubles as the long label.
    this(labelValue, labelValue, cmdType, priorityValue, null);
  }

  /**
   * Creates a labeled command.
   * 
   * @param labelValue The display name for the command; NULL is NOT allowed.
   * @param longLabelValue The long display name for the command.
   * @param cmdType This is the general command type.
   * @param priorityValue The priority of the command.
   * @param style Not used.
   */
  private LabeledCommand(String labelValue, String longLabelValue, int cmdType, int priorityValue, ItemListener style) {
    super(labelValue, longLabelValue, cmdType, priorityValue);

    this.label = labelValue;
    this.longLabel = longLabelValue;

    this.commandType = cmdType;
    this.priority = priorityValue;
  }

  /**
   * Returns the label as specified in the constructor.
   * 
   * @return The label.
   */
  public final String getLabel() {
    return this.label;
  }

  /**
   * Returns the long label as specified in the constructor.
   * 
   * @return The long name.
   */
  public final String getLongLabel() {
    return this.longLabel;
  }

  /**
   * Returns the general command type.
   * 
   * @return The general command type.
   */
  public final int getCommandType() {
    return this.commandType;
  }

  /**
   * Returns the priority that was given in the constructor.
   * 
   * @return The priority.
   */
  public final int getPriority() {
    return this.priority;
  }

  /**
   * Equal when priority, type and short label match; the long label is ignored. label must not be
   * null here.
   */
  public final boolean equals(Object o) {
    if (o instanceof LabeledCommand) {
      LabeledCommand tmp = (LabeledCommand) o;
      return (tmp.priority == this.priority) && (tmp.commandType == this.commandType)
          && (tmp.label.equals(this.label));
    } else {
      return false;
    }
  }

  /**
   * Returns the hash code of this object.
   * 
   * @return The hash code.
   * @see java.lang.Object#hashCode()
   */
  public final int hashCode() {
    // Uses only fields that equals compares, so equal commands hash equally. Example: priority 1
    // and type 2 give 1 | 16 combined with the label hash.
    return this.label.hashCode() | this.priority | (this.commandType << 3);
  }

}
