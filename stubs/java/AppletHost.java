/*
 * Stand-in for the applet's host: a web page in a browser with the Java plug-in, which doesn't run
 * here. It does what the plug-in and the page's script do: puts MMMElvofenCSD200JApplet in a window
 * the size of the page's applet area, calls init() and start(), and then, for each line of standard
 * input ("captureFingerprint 10", "CaptureBiometric order-17", ...), calls that public method of the
 * applet by reflection on a thread of its own, as a page's button would, and prints what it returned.
 */
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;

import mmm.elvofen.fpCaptureApi.MMMElvofenCSD200JApplet;

public class AppletHost
{
	public static void main(String[] args) throws Exception
	{
		MMMElvofenCSD200JApplet applet = new MMMElvofenCSD200JApplet();
		JFrame frame = new JFrame("CSD200 applet");
		applet.setPreferredSize(new Dimension(200, 180));
		frame.add(applet);
		frame.pack();
		applet.init();
		applet.start();
		frame.setVisible(true);

		List<Thread> calls = new ArrayList<Thread>();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null)
		{
			final String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			final Method method = findMethod(words[0], words.length - 1);
			if (method == null)
			{
				System.out.println("error: the applet has no public method " + words[0] + " taking " + (words.length - 1) + " argument(s)");
				continue;
			}
			Thread call = new Thread(new Runnable()
			{
				public void run()
				{
					callMethod(applet, method, words);
				}
			});
			call.start();
			calls.add(call);
		}
		for (Thread call : calls)
			call.join();
		// stop() and destroy() run only after input ends and every call has returned, unlike the
		// plug-in, which calls them when the page is left.
		applet.stop();
		applet.destroy();
		frame.dispose();
		System.exit(0);
	}

	/**
	 * The public method of that name and argument count whose parameters are int, boolean or String.
	 */
	static Method findMethod(String name, int argCount)
	{
		for (Method method : MMMElvofenCSD200JApplet.class.getMethods())
		{
			if (!method.getName().equals(name) || method.getParameterCount() != argCount)
				continue;
			boolean convertible = true;
			for (Class<?> type : method.getParameterTypes())
				convertible &= type == int.class || type == boolean.class || type == String.class;
			if (convertible)
				return method;
		}
		return null;
	}

	static void callMethod(MMMElvofenCSD200JApplet applet, Method method, String[] words)
	{
		Class<?>[] types = method.getParameterTypes();
		Object[] values = new Object[types.length];
		try
		{
			for (int i = 0; i < types.length; i++)
			{
				String word = words[i + 1];
				values[i] = types[i] == int.class ? Integer.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
			}
			Object result = method.invoke(applet, values);
			System.out.println(method.getName() + " " + (method.getReturnType() == void.class ? "done" : result));
		}
		catch (NumberFormatException e)
		{
			System.out.println("error: " + method.getName() + " takes a whole number, not " + e.getMessage());
		}
		catch (Exception e)
		{
			System.out.println("error: " + method.getName() + " failed: " + e);
		}
	}
}
