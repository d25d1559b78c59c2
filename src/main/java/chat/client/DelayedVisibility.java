package chat.client;

public class DelayedVisibility implements Runnable {
  private ClientWindow window;
  private ClientSession host;
  private Thread thread;

  public void run() {
    try {
      host.mediaTracker.waitForID(10);
    } catch( InterruptedException ex ) {
    }

    // Show the frame once the media has loaded without error, unless it is already visible
    if( !host.mediaTracker.isErrorID(10) && !window.frame.isVisible() ) {
      window.frame.setVisible( true );
    }
  }

  public DelayedVisibility(ClientWindow window, ClientSession host) {
    this.window = window;
    this.host = host;
    this.thread = new Thread( this, "Worker" );
    thread.start();
  }
}
