package com.qualara.util.debug;

import java.io.FileOutputStream;
import java.io.PrintStream;

/*******************************************************************************
 *   Debug -- This class contains various debugging aids, including assertions
 *       and auxiliary I/O functions.
 *   <p>
 *   These tools are enabled by setting the system property <code>Debug</code> to
 *   <em>true</em> at startup.  <code>Debug</code> is an application level concept --
 *   it encompasses a library, not just one class.
 */

public final class Debug {
  public static class AssertionFailure extends RuntimeException {
    public AssertionFailure() {
      super();
    }
    public AssertionFailure(String text) {
      super(text);
    }
  }

  /**
   * Both flags are static, so a change through on() or noThrow() applies to every caller in the
   * JVM.
   */
  static private boolean _debug = false;
  static private boolean _nothrow = false;
  static private PrintStream _trace = System.out;

  /*
   * The static property initializer.  This initializes the debugging
   *   functions for the entire application.
   */
  static {
  	// Any failure here leaves the defaults above in place; a flag already set before the failure
  	// stays set.
  	try {
      String debug = System.getProperty("Debug");

      // The match ignores case; any other value, or none, leaves debugging off.
      if (null != debug && debug.toLowerCase().equals("true"))
        _debug = true;
        
      String assertThrow = System.getProperty("ThrowAssert");
      
      // Only "false", in any case, switches failed assertions from throwing to printing.
      if (null != assertThrow && assertThrow.toLowerCase().equals("false"))
        _nothrow = true;
      
      String log = System.getProperty("TraceFile");
      
      if (null != log) {
        // Opening the file this way truncates an existing file of that name.
        FileOutputStream f = new FileOutputStream(log);
        _trace = new PrintStream(f);
      }
      
  	}
  	catch (Exception ex) {
   	  // ignore exceptions in static initializer
  	}
  }


  /**
   * Same as assert_(boolean, String) with no message.
   */
  public static final void assert_(boolean condition) {
    assert_(condition, null);
  }

  
  /*
   * Throws an AssertionFailure when debugging is on and the condition fails,
   *   or prints its stack trace if throwing is disabled.
   */
  public static final void assert_(boolean condition, String text) {
    if (_debug && !condition) {
      AssertionFailure e = new AssertionFailure(text);

      // With _nothrow set, the stack trace goes to standard error, not to _trace.
      if (!_nothrow)
        throw e;

      else
        e.printStackTrace();
    }
  }

  public static final void trace(String text) {
    if (_debug)
      _trace.println(text);
  }
  
  public static final void trace(double num) {
  	if (_debug)
  	  _trace.println(num);
  }
  
  public static final void trace(Throwable err) { 
    // A null Throwable prints nothing.
    if (_debug && null != err)
    	err.printStackTrace(_trace);
  }   


  /*
   *  Allows the toggling of the debugging GLOBALLY.
   */
  public static final void on(boolean onoff) {
    _debug = onoff;
  }

  public static final boolean isOn() {
  	return _debug;
  }
  /*
   * Allows the ignoring of assertions
   */  
  public static final void noThrow(boolean yesno) {
    _nothrow = yesno;
  }
  
  public static final void traceTo(PrintStream to) {
  	// A null stream is ignored and the current target is kept.
  	if (null != to)
  	  _trace = to;
  }
}
