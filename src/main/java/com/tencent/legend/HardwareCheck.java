package com.tencent.legend;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads the device's hardware figures from the kernel's files.
 */
public class HardwareCheck {
	/**
	 * Counts the cpuN folders under /sys/devices/system/cpu; 1 when they can't be read.
	 */
	public static int getNumCores() {
		File[] cpus = new File("/sys/devices/system/cpu/").listFiles(
				(dir, name) -> name.matches("cpu[0-9]+"));
		return cpus == null || cpus.length == 0 ? 1 : cpus.length;
	}

	/**
	 * Maximum CPU frequency in kHz, 0 when the kernel does not give it.
	 */
	public static long getCpuFrequence() {
		String max = readFirstLine("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
		return max == null ? 0 : Long.parseLong(max.trim());
	}

	/**
	 * Total memory in kB, from MemTotal in /proc/meminfo; 0 when it can't be read.
	 */
	public static long getTotalRAM() {
		String line = readFirstLine("/proc/meminfo");
		return line == null ? 0 : Long.parseLong(line.replaceAll("[^0-9]", ""));
	}

	private static String readFirstLine(String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			return reader.readLine();
		} catch (IOException e) {
			return null;
		}
	}
}
