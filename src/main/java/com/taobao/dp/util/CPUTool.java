/*
 * Reads CPU facts from Linux pseudo-files: the top frequency of the first core, and a name taken
 * from /proc/cpuinfo. Both methods swallow read failures and return 0 or null instead, so callers
 * must treat those values as unknown.
 */
package com.taobao.dp.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class CPUTool {
	private static final String MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
	private static final String CPU_INFO = "/proc/cpuinfo";

	/** Highest frequency of cpu0 in kHz; 0 when unreadable. */
	public static int getMaxCpuFreq() {
		try (BufferedReader reader = new BufferedReader(new FileReader(MAX_FREQ))) {
			String line = reader.readLine();
			// A file holding "1800000" returns 1800000; an empty line makes parseInt throw
			// NumberFormatException, which gives 0.
			return line != null ? Integer.parseInt(line.trim()) : 0;
		} catch (IOException e) {
			return 0;
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * The "Hardware" line of /proc/cpuinfo, else the first "model name"; null when neither.
	 */
	public static String getCpuName() {
		String name = null;
		try (BufferedReader reader = new BufferedReader(new FileReader(CPU_INFO))) {
			String line;
			while ((line = reader.readLine()) != null) {
				int colon = line.indexOf(':');
				if (colon < 0) {
					continue;
				}
				String key = line.substring(0, colon).trim();
				String value = line.substring(colon + 1).trim();
				// A line such as "processor : 0" passes this check, but a key with nothing after
				// its colon is ignored.
				if (value.length() == 0) {
					continue;
				}
				// Hardware wins even when a model name came earlier, because this returns at once;
				// model name keeps only its first match.
				if ("Hardware".equals(key)) {
					return value;
				}
				if (name == null && "model name".equals(key)) {
					name = value;
				}
			}
		} catch (IOException e) {
			DPLog.error("cpu", e);
		}
		return name;
	}
}
