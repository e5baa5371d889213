package com.brivotia.cnc.expcore.device.connection;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.util.function.Consumer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Device communication channel over COM(Serial) port
 */
public class JSerialDeviceChannel implements DeviceChannel, SerialPortDataListener {
  /**
   * The custom level 700 is more verbose than TRACE (600), so message traffic appears only when
   * logging is configured below TRACE.
   */
  private static final Level io = Level.forName("IO", 700);
  private static final Logger logger = LogManager.getLogger(JSerialDeviceChannel.class);
  
  // The COM port the device connects on
  private final SerialPort serialPort;
  
  // For storing partially received data
  private final StringBuffer responseBuffer = new StringBuffer();
  
  // Listener that processes the received messages
  private Consumer<String> listener;
  
  // Runnable that is run upon disconnection of the channel
  private Runnable onDisconnected;
  
  // Keep track if channel has been used already as Connection objects are not allowed to reconnect
  private boolean used;
  
  /**
   * Upon creating this object, call {@link #connect} to start listening to the data from the device
   *
   * @param portDescriptor The name that identifies the ComPort.
   *                       ie. In windows, it will be in the form of "COM3"
   */
  public JSerialDeviceChannel(String portDescriptor) {
    this.serialPort = setUpComPort(portDescriptor);
  }
  
  /**
   * Connect the Serial port and starts listening for data
   *
   * @throws ConnectionFailedException Thrown if the Serial Port cannot be opened.
   *         Issues arise like not having admin permission to the port, port being used by
   *         another app or invalid com port identifier.
   */
  @Override
  public void connect() throws ConnectionFailedException {
    // A channel connects only once. A failed open still marks it used, so retrying needs a new
    // instance.
    if (used) {
      throw new IllegalStateException("Chanel has already been used");
    }
    
    used = true;
    
    logger.debug("Connecting to {}", serialPort.getSystemPortName());
    if (!serialPort.openPort()) {
      logger.error("Failed to connect to {}", serialPort.getSystemPortName());
      throw new ConnectionFailedException("Unable to open COM port " + serialPort.getSystemPortName());
    }
  }
  
  
  /**
   * Disconnect the serial port and free the resources.
   */
  @Override
  public void disconnect() {
    // This is reached from an explicit call, from a port-disconnected event and from a short
    // write. The callback runs on every call.
    serialPort.closePort();
    
    if (onDisconnected != null) {
      onDisconnected.run();
    }
    
    logger.debug("Disconnected from {}", serialPort.getSystemPortName());
  }
  
  /**
   * Returns true if channel is connected
   */
  @Override
  public boolean isConnected() {
    return serialPort.isOpen();
  }
  
  /**
   * Sends the message to the device to execute.
   *
   * @param command The message to send to the device
   */
  @Override
  public void sendMessage(String command) {
    // Newlines are escaped so that each message stays on a single log line.
    logger.log(io, "Sending message [{}] to {}", command.replace("\n", "\\n"), serialPort.getSystemPortName());
    sendData(command.getBytes());
  }
  
  @Override
  public void sendByte(byte data) {
    logger.log(io, "Sending byte {} to {}", data, serialPort.getSystemPortName());
    sendData(new byte[]{data});
  }
  
  /**
   * Sets the listener that listens to data received from the device.
   *
   * @param listener The listener that accepts the received data
   */
  @Override
  public void setListener(Consumer<String> listener) {
    this.listener = listener;
  }
  
  @Override
  public void setOnDisconnected(Runnable listener) {
    this.onDisconnected = listener;
  }
  
  @Override
  public void serialEvent(SerialPortEvent event) {
    if (event.getEventType() == SerialPort.LISTENING_EVENT_DATA_RECEIVED) {
      // Appends to the tail left over from the previous event, so a line split across two events
      // is joined before it is parsed.
      responseBuffer.append(new String(event.getReceivedData()));
      
      // Split received data into lines; the last, possibly incomplete, part stays in the buffer
      String[] responses = responseBuffer.toString().split("\\r?\\n", -1);
      for (int i = 0; i < responses.length; i++) {
        if (i < responses.length - 1) {
          // Blank lines, including those between consecutive line breaks, are never published.
          if (!responses[i].isEmpty()) {
            publish(responses[i]);
          }
        } else {
          responseBuffer.setLength(0);
          responseBuffer.append(responses[i]);
        }
      }
    } else if (event.getEventType() == SerialPort.LISTENING_EVENT_PORT_DISCONNECTED) {
      disconnect();
    }
  }
  
  @Override
  public int getListeningEvents() {
    return SerialPort.LISTENING_EVENT_DATA_RECEIVED | SerialPort.LISTENING_EVENT_PORT_DISCONNECTED;
  }
  
  /**
   * Passes the message to the listener to be processed.
   *
   * @param message The received message to publish
   */
  private void publish(String message) {
    logger.log(io, "Received message [{}] from {}", message, serialPort.getSystemPortName());
    if (listener != null) {
      // Throwable is caught so that a failing listener cannot abort the line loop before the
      // remainder is stored back in the buffer. Otherwise the lines already published would be
      // sent again with the next event.
      try {
        listener.accept(message);
      } catch (Throwable t) {
        logger.error("Encountered exception in listener", t);
      }
    }
  }
  
  /**
   * Sends the byte array to the machine
   *
   * @param data The byte array to send to the device
   */
  private void sendData(byte[] data) {
    int bytesWritten = serialPort.writeBytes(data, data.length);
    
    // If writing didn't complete, likely that the port was disconnected
    if (bytesWritten < data.length) {
      disconnect();
    }
  }
  
  /**
   * Set up the COM port to be used by connection with default values to be use for connecting with most devices.
   *
   * @param descriptor The descriptor for the port.
   *
   * @return SerialPort object representing the COM port connected
   */
  private SerialPort setUpComPort(String descriptor) {
    SerialPort serialPort = SerialPort.getCommPort(descriptor);
    // Fixed settings are 115200 baud with 8 data bits, no parity and one stop bit (8N1). Reads and
    // writes block for up to 500 ms.
    serialPort.setBaudRate(115200);
    serialPort.setNumDataBits(8);
    serialPort.setNumStopBits(SerialPort.ONE_STOP_BIT);
    serialPort.setParity(SerialPort.NO_PARITY);
    serialPort.setComPortTimeouts(SerialPort.TIMEOUT_READ_BLOCKING | SerialPort.TIMEOUT_WRITE_BLOCKING, 500, 500);
  
    // Events are delivered for the types returned by getListeningEvents: received data and port
    // disconnection.
    serialPort.addDataListener(this);
    
    return serialPort;
  }
}
