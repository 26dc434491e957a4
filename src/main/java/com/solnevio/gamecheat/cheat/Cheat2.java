/*
 * Drives a native helper through a RootTools root shell and reports each outcome to the given
 * Handler. init opens the shell and starts the helper with its path, this process's pid and this
 * app's APK path, and it must succeed first because every other command is added to the shell it
 * stores. Most later methods set the shared flag and then queue a one-letter command. Output of
 * MyCommand commands is read by commandOutput according to flag, while CommandCapture commands
 * post success at once without reading output. A search stores its match count in count, which
 * setValue and lockaddress then loop over.
 */
package com.solnevio.gamecheat.cheat;

import android.content.Context;
import android.os.Handler;

import com.solnevio.gamecheat.config.Constant;
import com.stericson.RootTools.RootTools;
import com.stericson.RootTools.execution.Command;
import com.stericson.RootTools.execution.CommandCapture;
import com.stericson.RootTools.execution.Shell;

public class Cheat2 implements ICheat {
	/**
	 * These codes serve as Message.what for every message posted to the handler and as the values
	 * of flag.
	 */
	public static final int MSG_WHAT_INIT = 1000;
	public static final int MSG_WHAT_RESET = 1001;
	public static final int MSG_WHAT_BINDPID =1002;
	public static final int MSG_WHAT_SEARCH= 1003;
	public static final int MSG_WHAT_CONTINUESEARCH=1004;
	public static final int MSG_WHAT_SETVALUE=1005;
	public static final int MSG_WHAT_PAUSEGAME = 1006;
	public static final int MSG_WHAT_CONTINUEGAME =1007;
	public static final int MSG_WHAT_QUIT = 1008;
	public static final int MSG_WHAT_LOCK = 1009;
	public static final int MSG_WHAT_UNLOCK = 1010;
	private static final String RESULT_FAIL = "-1";
	/**
	 * In the default branch of commandOutput, only an output line equal to this text is reported
	 * as true, and any other line is reported as false.
	 */
	private static final String RESULT_SUCCESS = "0";
	private Context context;
    private Handler handler;

    private Shell shell;
    /**
     * Set by each public method before it queues its command; commandOutput reads it when each
     * line arrives, so the most recent call decides how that line is read.
     */
    private int flag;
    /**
     * Number of matches from the last search output; it stays 0 until a search prints a line that
     * parses as an integer.
     */
    private int count = 0;
    
	public Cheat2(Context context, Handler handler){
		this.context = context;
		this.handler = handler;
		RootTools.debugMode = true;
	}
	
	@Override
	public void init() {
		 flag = MSG_WHAT_INIT;

		 try{
			 // If no root shell can be opened, shell stays null and init reports failure.
			 shell = RootTools.getShell(true);
			 RootTools.default_Command_Timeout = 0;
		 }catch (Exception e1){
			 e1.printStackTrace();
			 // no root shell: the handler is told that init failed
			 handler.sendMessage(handler.obtainMessage(MSG_WHAT_INIT, false));
			 return;
		 }
		 // The shell text holds the binary path, then this process's pid on a new line, then the
		 // APK code path and a fixed target path separated by a space.
		 MyCommand command =  new MyCommand(MSG_WHAT_INIT,0,new String[]{Constant.getBinPath()+"\n"+android.os.Process.myPid()
		 +"\n"+context.getPackageCodePath()+" "+"/data/local/tmp/gamecheat.apk"
		 });
		 try{
			 shell.add(command);
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	}

	@Override
	public void reset() {
		flag = MSG_WHAT_RESET;
        System.out.println("reset = "+flag);
		MyCommand command;
		try {
			// No output arrives until the command is queued, and RESET output is always reported
			// as true whatever the line says.
			command =  new MyCommand(MSG_WHAT_RESET,0,new String[]{"e"});
			 try{
				 shell.add(command);
			 }catch (Exception e) {
				 e.printStackTrace();
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void bindpid(String pid, String packageName) {
	flag = MSG_WHAT_BINDPID;
	System.out.println("bindpid");
	MyCommand command;
	try {
		// The package name follows the pid on the same line, so the pid and package name must not
		// contain spaces or newlines.
		command =  new MyCommand(MSG_WHAT_BINDPID,0,new String[]{"r",pid+" "+packageName});
		 try{
			 shell.add(command);
		 }catch (Exception e) {
			 e.printStackTrace();
		 }
	} catch (Exception e) {
		e.printStackTrace();
	}
	}
	
	@Override
	public void search(String value) {
		//s value type
		flag=MSG_WHAT_SEARCH;
		try {
			// The helper's reply line is parsed as the match count; the trailing 0 fills the
			// second field.
			MyCommand command =  new MyCommand(MSG_WHAT_SEARCH,0,new String[]{"s",value+" "+0});
			try{
				shell.add(command);
			}catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void continueSearch(String value) {
		flag=MSG_WHAT_CONTINUESEARCH;
		try {
			// The id is MSG_WHAT_SEARCH, but output is read by flag, and CONTINUESEARCH shares the
			// search branch, so a reply such as "5" sets count to 5.
			MyCommand command_cs =  new MyCommand(MSG_WHAT_SEARCH,0,new String[]{"f\n= "+value});
			try {
				shell.add(command_cs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void continueSearch(String control,String value) {
		flag=MSG_WHAT_CONTINUESEARCH;
		try {
			// Here control takes the place of the "=" operator used by the one-argument form; for
			// example ">" with "10" sends the line "> 10".
			MyCommand command_cs =  new MyCommand(MSG_WHAT_SEARCH,0,new String[]{"f\n"+control+" "+value});
			try {
				shell.add(command_cs);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void setValue(String value) {
		flag=MSG_WHAT_SETVALUE;
		// One command is sent per match index, starting at 1; with count 3 and value 99 it sends
		// "m\n1 99", "m\n2 99" and "m\n3 99", and with count 0 it sends nothing.
		for(int i=1;i<=count;i++){
			CommandCapture command =  new CommandCapture(i,
                "m\n" + i + " " + value);
			try{
				shell.add(command);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Success is posted after the commands are queued, without waiting for any helper output.
		handler.sendMessage(handler.obtainMessage(flag, true));
	}
	
	@Override
	public void pauseGame() {
		flag=MSG_WHAT_PAUSEGAME;
		CommandCapture command =  new CommandCapture(0,"p\n");
		try {
			shell.add(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// CommandCapture output is not read, so this true only means that the command was handed
		// to the shell.
		handler.sendMessage(handler.obtainMessage(MSG_WHAT_PAUSEGAME, true));
	}
	
	@Override
	public void continueGame() {
		flag=MSG_WHAT_CONTINUEGAME;
		CommandCapture command =  new CommandCapture(0,"c\n");
		try {
			shell.add(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(MSG_WHAT_CONTINUEGAME, true));
	}

	@Override
	public void lockaddress(String addr) {
		flag=MSG_WHAT_LOCK;
		// This uses the same 1 to count index scheme as setValue, but sends addr after each index.
		for(int i=1;i<=count;i++){
			CommandCapture command =  new CommandCapture(i,
                "l\n" + i + " " + addr);
			try{
				shell.add(command);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		handler.sendMessage(handler.obtainMessage(MSG_WHAT_LOCK, true));
	}



	@Override
	public void lockaddress(String addr, String value) {
		
	}

	@Override
	public void unlock() {
		flag=MSG_WHAT_UNLOCK;
		CommandCapture command =  new CommandCapture(0,"v\n");
		try {
			shell.add(command);
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(MSG_WHAT_UNLOCK, true));
	}
	
	@Override
	public void quit() {
		flag=MSG_WHAT_QUIT;
		CommandCapture command =  new CommandCapture(0,"q\n");
		try {
			shell.add(command);
			// The quit line is queued before every RootTools shell is closed; init must run again
			// to obtain a new shell.
			Shell.closeAll();
		} catch (Exception e) {
			e.printStackTrace();
		}
		handler.sendMessage(handler.obtainMessage(MSG_WHAT_QUIT, true));
	}

	public class MyCommand extends Command {
	        public MyCommand(int id, int timeout, String... command) {
	            super(id, timeout, command);
	        }

	        @Override
	        public void commandOutput(int id, String line) {
	            // The branch is chosen by flag, not by id, so the same output line can be read
	            // differently depending on the last method called.
	            switch (flag) {
				case MSG_WHAT_INIT:
					// Any INIT output line deletes the binary at the configured path and reports
					// success, so this can run once per output line.
					RootTools.deleteFileOrDirectory(Constant.getBinPath(), false);
					handler.sendMessage(handler.obtainMessage(flag, true));
					break;

				case MSG_WHAT_RESET: {
					System.out.println("reset line = " + line + "   " + flag);
					handler.sendMessage(handler.obtainMessage(flag, true));
				}
					break;

                case MSG_WHAT_SEARCH:
                case MSG_WHAT_CONTINUESEARCH:{
                    try {
                        System.out.println("search line = " + line);
                        // A line that is not an integer throws, and the exception is swallowed, so
                        // count keeps its old value and no message is posted; "12" sets count to
                        // 12 and posts 12 as the message object.
                        count = Integer.parseInt(line);
                        handler.sendMessage(handler.obtainMessage(flag, count));
                    } catch (Exception e) {
                    }
				}
					break;

                default: {
                    System.out.println("cmd line = " + line + "   " + flag);

                    // For example, a bindpid reply of "0" posts true and "1" posts false.
                    if (line.equals(RESULT_SUCCESS)) {
                        handler.sendMessage(handler.obtainMessage(flag, true));
                    } else {
                        handler.sendMessage(handler.obtainMessage(flag, false));

                    }
                }
                    break;
            }

	        }

	        @Override
	        public void commandTerminated(int id, String reason) {

	        }

	

			@Override
			public void commandCompleted(int id, int exitCode) {
				
			}

		       
	    }
}
