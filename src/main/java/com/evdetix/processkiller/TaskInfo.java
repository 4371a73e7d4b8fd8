package com.evdetix.processkiller;

/**
 * One running process: its id, its name, its memory in KB and whether it belongs to a system app.
 */
public class TaskInfo {
	private final int id;
	private final String packageName;
	private final int memory;
	private final boolean systemProcess;

	public TaskInfo(int id, String packageName, int memory, boolean systemProcess) {
		this.id = id;
		this.packageName = packageName;
		this.memory = memory;
		this.systemProcess = systemProcess;
	}

	public int getId() {
		return id;
	}

	public String getPackageName() {
		return packageName;
	}

	public int getMemory() {
		return memory;
	}

	public boolean isSystemProcess() {
		return systemProcess;
	}
}
