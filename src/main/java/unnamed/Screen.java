package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Screen implements ScreenView {
	/** Screen title if any */
	private String title;
	
	/**
	 * A list of persistent screen commands. 
	 */
	private ItemList commands;
	
	boolean active;
	
	/**
	 * Switches the display to full screen mode. The argument is ignored.
	 * @param fullScreen
	 */
	public void setFullScreen(boolean fullScreen){
		// Any exception, such as a display that cannot switch modes, is ignored.
		try{
			fullScreen = true;
			if(AppDisplay.instance!=null){
				AppDisplay.instance.setFullScreenMode(fullScreen);
			}
		}catch (Exception e) {
			 // skip the error
		}
	}
	
	protected void onKeyPressed(int keyCode) {}
	protected void onKeyReleased(int keyCode) {}
	protected void onKeyRepeated(int keyCode) {}

	/**
	 * Signals the display to repaint.
	 */
	public static void repaintCurrent(){
		AppDisplay display;
		if((display = AppDisplay.instance)!=null){
			display.repaint();
		}
	}

	/**
	 * Executes when the screen has been set active. Restores commands and sets the title by the defined
	 * value if any.
	 */
	protected final void show(){
		ItemList commands;
		if((commands = this.commands)!= null){
			Object items[]=commands.items; /*Reference the Array*/
			
			AppDisplay display;
			(display = AppDisplay.instance).setFullScreenMode(false);
			
			LabeledCommand command;
			// The command array may have spare slots; the loop stops at the first null.
			for(int i=0;i<items.length && (command = (LabeledCommand)items[i])!=null; i++){
				display.addCommand(command);
			}
			
			display.setCommandHandler(null);
		}
		
		if(title!=null){
			AppDisplay.instance.setTitle(title);
		}
		
		active = true;
		onShowScreen();
	}
	
	/**
	 * Executes just before the screen is moved to the background and another one is brought forward.
	 * Removes all assigned commands from the display.
	 */
	protected final void hide(){
		ItemList commands;
		if((commands = this.commands)!= null){
			Object items[]=commands.items; /*Reference the Array*/
			
			AppDisplay display = AppDisplay.instance;
			
			LabeledCommand command;
			for(int i=0;i<items.length && (command = (LabeledCommand)items[i])!=null; i++){
				display.removeCommand(command);
			}
		}
		
		active = false;
		onHideScreen();
	}

	protected void onShowScreen() {}
	protected void onHideScreen() {}

	protected abstract void paintScreen(Graphics graphics);

	public void sizeChanged(int currentWidth, int currentHeight) {
	}

	/**
	 * Gets the render area height of the canvas.
	 */
	public final int getHeight() {
		// With commands the display's own height is used, since that screen is not full screen.
		if(commands!=null){
			return AppDisplay.instance.height;
		}

		return AppDisplay.screenHeight();
	}

	/**
	 * Adds a {@link LabeledCommand} to the instance command list.
	 * @param command A {@link LabeledCommand} to add to the Screen.
	 */
	public void addCommand(LabeledCommand command) {
		ItemList commands;
		
		if((commands = this.commands)==null){
			commands = this.commands = new ItemList();
		}
		
		// Only a command not yet listed is pushed to an active display; add is called either way.
		boolean added = !commands.contains(command);
		commands.add(command);
		
		if(added && active){
			AppDisplay.instance.addCommand(command);
		}
	}
	

	/**
	 * Removes a {@link LabeledCommand} to the instance command list.
	 * @param command A {@link LabeledCommand} to remove.
	 */
	public void removeCommand(LabeledCommand command) {
		ItemList commands;
		
		if((commands = this.commands)==null){
			return;
		}
		
		commands.remove(command);
		
		// The display copy is removed only once no entry for the command remains.
		if(active && !commands.contains(command)){
			AppDisplay.instance.removeCommand(command);
		}
	}
	
	public String getTitle(){
		return title;
	}
}
