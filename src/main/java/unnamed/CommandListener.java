/*
 * Callback interface that receives a LabeledCommand; LaserDisplay implements it.
 */
package unnamed;

public interface CommandListener {

  void onCommand(LabeledCommand cmd);

}
