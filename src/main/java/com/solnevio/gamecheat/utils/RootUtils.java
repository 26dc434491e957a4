/*
 * Static helpers that start su shells and drive them through their standard streams. Some methods
 * open a shell per call and wait for it, or run it on an AsyncTask. Others write into a shell the
 * caller already holds, such as the Process that checkRoot hands to AccessGiven or that getProcess
 * and getRootProcess return, and they leave it open for later commands. Root is judged by an su
 * file in /system/bin or /system/xbin and by "id" printing uid=0. Process killing reads ps output
 * and sends kill -9 for the pid column of root lines, with results going back through
 * ShellCallback, CheckRootListener or a Handler message.
 */
package com.solnevio.gamecheat.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

@SuppressLint("NewApi") public class RootUtils {

	/**
	 * Runs "chmod 644 <pkgCodePath>" in a root shell and waits for the shell to end. It returns
	 * false only when starting, writing or waiting throws. The exit code is never read, so a
	 * refused chmod still returns true.
	 */
	public static boolean upgradeRootPermission(String pkgCodePath) {  
	    Process process = null;  
	    DataOutputStream os = null;  
	    try {  
	        String cmd="chmod 644 " + pkgCodePath;  
	        process = Runtime.getRuntime().exec("su");
	        os = new DataOutputStream(process.getOutputStream());  
	        os.writeBytes(cmd + "\n");  
	        // Sending exit lets the shell end after the command, which is what allows waitFor to
	        // return.
	        os.writeBytes("exit\n");  
	        os.flush();  
	        process.waitFor();  
	    } catch (Exception e) {  
	        e.printStackTrace();
	        return false;  
	    } finally {  
	        try {  
	            if (os != null) {  
	                os.close();  
	            }  
	            process.destroy();  
	        } catch (Exception e) {  
	        }  
	    }  
	    return true;  
	}
	
	
	/**
	 * Starts an su shell with stderr merged into stdout and returns it still open, or null when
	 * starting throws; the caller writes commands to it and is the one to end it.
	 */
	public static Process getRootProcess()
	{
		ProcessBuilder builder = new ProcessBuilder("su");
		builder.redirectErrorStream(true);
		Process process=null;
		
		try {
			process= builder.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return process;
	}
	
	
	/**
	 * Runs one command in a fresh su shell on a background thread and waits for that shell to
	 * exit; the callback gets "success" or null on the UI thread in onPostExecute. As in
	 * upgradeRootPermission, "success" only means nothing threw, not that the command's exit code
	 * was zero.
	 */
	public static void runShell(final String cmd,final ShellCallback callback) {
		AsyncTask<Void, Void, String> shell = new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				Process process = null;
				DataOutputStream os = null;
				try {
					ProcessBuilder builder = new ProcessBuilder("su");
					builder.redirectErrorStream(true);
					process = builder.start();
					os = new DataOutputStream(process.getOutputStream());
					os.writeBytes(cmd + "\n");
					 os.writeBytes("exit\n");  
					os.flush();
					process.waitFor();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} finally {
					try {
						if (os != null) {
							os.close();
						}
						process.destroy();
					} catch (Exception e) {
					}
				}
				return "success";
			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};

		// executeOnExecutor exists from Honeycomb on, where it lets this task run alongside other
		// AsyncTasks instead of queueing behind them on the serial default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shell.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			shell.execute();
		}

	}
	
	
	/**
	 * Writes one command into a shell the caller keeps open, with stderr sent to /dev/null, and
	 * neither waits for it nor reads its output; "success" only means the write and flush did not
	 * throw. The stream is not closed, so the same process can take later commands.
	 */
	public static void runShellLog(final Process process,final String cmd,final ShellCallback callback) {
		System.out.println("runShellLog："+cmd);
		AsyncTask<Void, Void, String> shell = new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try {
					DataOutputStream os = new DataOutputStream(process.getOutputStream());
					os.writeBytes(cmd);
					os.writeBytes(" 2>/dev/null \n");
					os.flush();
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} 
				System.out.println("返回成功");
				return "success";
			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				System.out.println("onPostExecute   "+result);
				if (callback != null) {
					System.out.println("--------callback != null");
					callback.onResult(result);
				}
				else
				{
					System.out.println("--------callback = null");
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shell.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			shell.execute();
		}
	}

	/**
	 * Same as runShellLog without the console output: the result reports only the write, and any
	 * command output stays unread in the process's input stream.
	 */
	public static void runShell(final Process process,final String cmd,final ShellCallback callback) {
		System.out.println("runShell");
		AsyncTask<Void, Void, String> shell = new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				try {
					DataOutputStream os = new DataOutputStream(process.getOutputStream());
					os.writeBytes(cmd);
					os.writeBytes(" 2>/dev/null \n");
					os.flush();
					return "success";
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				} 
			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				if (callback != null) {
					callback.onResult(result);
				}
			}
		};
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shell.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			shell.execute();
		}
	}
	
	/**
	 * Only checks that an su file exists at one of two fixed paths; it does not run it, so this
	 * can be true while access is refused.
	 */
	public static boolean isRoot() {
		boolean rootExists = false;
		try {
			if ((new File("/system/bin/su")).exists()
					|| (new File("/system/xbin/su")).exists()) {
				rootExists = true;
			}
		} catch (Exception e) {
		}
		return rootExists;
	}
	
	public interface ShellCallback {
		public void onResult(String s);
	}
	
	/**
	 * Callbacks from checkRoot, all on the UI thread: rooted is followed by exactly one of
	 * noAccessGiven or AccessGiven, while noRoot is called alone.
	 */
	public interface CheckRootListener {
		public void rooted();
		public void noRoot();
		public void noAccessGiven();
		public void AccessGiven(Process process);
	}
	
	
	/**
	 * isRoot runs in doInBackground and again in onPostExecute; the shell found by isAcesssGiven
	 * reaches AccessGiven still open, ready for runShell or runShellLog. Unlike the other tasks
	 * here it uses plain execute().
	 */
	public static void checkRoot(final CheckRootListener listener) {
		new AsyncTask<Void, Void, Process>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(Process result) {
				super.onPostExecute(result);
				if (isRoot()) {
					listener.rooted();
					if (result == null) {
						listener.noAccessGiven();
					}
					else
					{
						listener.AccessGiven(result);	
					}
				} else {
					listener.noRoot();
				}
			}

			@Override
			protected Process doInBackground(Void... params) {
				Process process = null;
				if (isRoot()) {
					process = isAcesssGiven();
				}
				return process;
			}

		}.execute();

	}
	
	/**
	 * Starts su, sends "id" and reads lines until one holds uid=0, then returns that shell still
	 * running; it returns null if the stream ends first or anything throws. The read loop blocks
	 * for as long as the shell stays open without printing uid=0.
	 */
	public static Process isAcesssGiven() {
		Process p=null;
		try {
			ProcessBuilder builder = new ProcessBuilder("su");
			builder.redirectErrorStream(true);
			p= builder.start();
			DataOutputStream mDataOutputStream=new DataOutputStream(p.getOutputStream());
			mDataOutputStream.writeBytes(" id 2>/dev/null \n");
			mDataOutputStream.flush();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			
			// root access is granted once "id" reports uid 0
			String line;
			while((line = reader.readLine()) != null)
			{
			    if (line.contains("uid=0")) {
			    	return p;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();			
		} 
		
		return null;
	}
	
	
	/**
	 * Joins all pids into one kill -9 line on the given shell; for ["12","34"] it writes "kill -9
	 * 12 34  >/dev/null \n", and an empty list still sends "kill -9" with no pid.
	 */
	private static void killByPids(List<String> pids,Process p) {
		System.out.println("---kill pid");
		StringBuffer cmd = new StringBuffer();
		cmd.append("kill -9 ");
		for (String string : pids) {
			cmd.append(string);
			cmd.append(" ");
		}
		cmd.append(" >/dev/null \n");
		try {
			DataOutputStream mDataOutputStream=new DataOutputStream(p.getOutputStream());
			mDataOutputStream.writeBytes(cmd.toString());
			mDataOutputStream.flush();
			System.out.println("---kill 完成");
		} catch (Exception e) {
			System.out.println("---kill 失败");
			e.printStackTrace();
		} 

	}

	/**
	 * Like getRootProcess, but a failed start throws IOException instead of returning null.
	 */
	public static Process getProcess() throws IOException
	{
		ProcessBuilder builder = new ProcessBuilder("su");
		builder.redirectErrorStream(true);
		Process p = builder.start();
		return p;
	}
	
	
	
	/**
	 * Checks a shell that is already open, so the stream must be p's own output stream. Reading
	 * stops at uid=0 (true), or at end of stream or the first empty line (both false), so a blank
	 * line ahead of the id output ends the check.
	 */
	public static boolean isAcesssGiven(DataOutputStream mDataOutputStream,Process p) {
		boolean granted = false;
		try {
			mDataOutputStream.writeBytes("id \n");
			mDataOutputStream.flush();
			
			BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String line;
			while(true)
			{
				line = reader.readLine();
				if(line != null && line.length()>0)
					System.out.println("len= "+line);
				else
					break;
			    if (line.contains("uid=0")) {
			    	granted = true;
			    	break;
				}
			}
			
		} catch (IOException e) {
			e.printStackTrace();			
		} 
		
		return granted;
	}
	
	/**
	 * On a background thread, lists "memset" processes with ps in a new su shell, reads whatever
	 * output is there after half a second and has killPid end the root ones. The handler gets
	 * message 0 when this finishes without an exception and 1 otherwise.
	 */
	public static void killMemPid(final Handler handler)
	{
		AsyncTask<Void, Void, String> shell = new AsyncTask<Void, Void, String>() {
			protected String doInBackground(Void... params) {
				Process process = null;
				DataOutputStream os = null;
				InputStream inputStream = null;  
				BufferedReader din = null;
				 
				try {

					ProcessBuilder builder = new ProcessBuilder("su");
					builder.redirectErrorStream(true);
					process = builder.start();
					os = new DataOutputStream(process.getOutputStream());
					inputStream = process.getInputStream();
					din = new BufferedReader(new InputStreamReader(inputStream));
					os.writeBytes("ps memset\n");
					os.flush();
					
					// give the shell time to produce the ps output
					Thread.sleep(500);
					int dataSize;
					// available() counts only bytes that have already arrived, so output coming
					// after the pause is not read; zero gives an empty string, and killPid then
					// sends nothing.
					dataSize = inputStream.available();
					char[] ch = new char[dataSize]; 
					din.read(ch);
					String str = new String(ch);
					Log.i("lhb222", "memset 数据 = "+str);
					killPid(str, os);
					// Closing the output stream afterwards ends the shell's input, so the shell
					// exits after reading the kill lines.
					Thread.sleep(500);

					os.close();
					inputStream.close();
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
					return null;
				} finally {
					
					try {
                        if (os != null)
                            os.close();
                        if (inputStream != null)
                        	inputStream.close(); 
                        if (din != null) {  
                            din.close();  
                        }  
                    } catch (Exception e) {
                    }
					
				}
				handler.sendEmptyMessage(0);
				return "success";
			};

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);

			}
		};

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			shell.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			shell.execute();
		}

	}
	
	/**
	 * Ends the running root processes of that name in a root shell of its own: "ps <name>", then
	 * killPid sends "kill -9" for each root line. Waits for the shell to end.
	 */
	public static void pkill(String name) {
		Process process = null;
		try {
			process = getProcess();
			DataOutputStream os = new DataOutputStream(process.getOutputStream());
			BufferedReader din = new BufferedReader(new InputStreamReader(process.getInputStream()));
			os.writeBytes("ps " + name + "\n");
			// the marker line ends the ps output
			os.writeBytes("echo pkill-end\n");
			os.flush();
			StringBuilder data = new StringBuilder();
			String line;
			// readLine blocks until the marker line arrives, which is why the echo is needed; a
			// null line means the shell ended first.
			while ((line = din.readLine()) != null && !line.equals("pkill-end")) {
				data.append(line).append("\n");
			}
			killPid(data.toString(), os);
			// exit lets waitFor return once the queued kill lines have run.
			os.writeBytes("exit\n");
			os.flush();
			process.waitFor();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (process != null) {
				process.destroy();
			}
		}
	}

	/**
	 * Each line after the header is split on single spaces, so runs of spaces give empty strings:
	 * "root   1234  1" becomes "root", "", "", "1234", "", "1" and "kill -9 1234" is written.
	 * Lines whose first token is not root, and input with fewer than two lines, send nothing.
	 */
	public static void killPid(String data,DataOutputStream os)
	{
		// skip the ps header line; the pid is the first non-empty column after the user
		String[] lines = data.split("\n");
		if (lines.length >= 2) {
			for (int m = 1; m < lines.length; m++) 
			{
				String[] strs=lines[m].split(" ");
				if(strs!=null&&strs.length>=2)
				{
					if(strs[0].equals("root"))
					{
						for(int i=1;i<strs.length;i++)
						{
							if(!strs[i].equals(""))
							{
							
								try
								{
									os.writeBytes(String.format("kill -9 %s\n",strs[i]));
									Log.i("lhb222",String.format("kill -9 %s",strs[i]));
									os.flush();
									// break keeps it to one kill per line, using the first
									// non-empty column after the user.
									break;
								} 
								catch (IOException e) {
									e.printStackTrace();
								} 
							}
						}
					}
				}
			}
		}

	}
	

	/**
	 * Holds a shell's process and streams; run writes "echo Started" and reads until that line
	 * comes back, showing the shell is reading commands. Empty lines are skipped, and end of
	 * stream raises EOFException, which is caught and printed with other IOExceptions.
	 */
	protected static class Worker extends Thread {
		public Process proc;
		public BufferedReader in;
		public OutputStreamWriter out;

		private Worker(Process proc, BufferedReader in, OutputStreamWriter out) {
			super();
			this.proc = proc;
			this.in = in;
			this.out = out;
		}

		@Override
		public void run() {
			try {
				out.write("echo Started\n");
				out.flush();
				// wait until the shell echoes the marker back
				String marker = "Started";
				String line;
				while (true) {
					line = in.readLine();
					if (line == null)
						throw new EOFException();
					if (!"".equals(line)) {
						if (marker.equals(line)) {
							break;
						}
					}
				}

			} catch (IOException ex) {
				ex.printStackTrace();
			}

		}
	}
	
}
