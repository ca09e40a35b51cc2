/*
 * Carries a success flag and a MachineBean, both filled through setters; the flag stays false
 * until setSuccess(true) is called, and the machine stays null until set.
 */
package com.melvenia.guokuai.bean;

public class UpdateMachineEvent {
    private boolean isSuccess ;
    private MachineBean machine ;

    public MachineBean getMachine() {
        return machine;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setMachine(MachineBean machine) {
        this.machine = machine;
    }

    public void setSuccess(boolean success) {
        isSuccess = success;
    }
}
