package com.ixletia.utils.date;

import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 定时器工具类，可用来创建指定时间后，或者阶段性循环时间。
 * 当设置的执行时刻发生异常时，线程终止
 * 开启后需手动终止该定时器
 *
 */
public class TimerUtils {
    private Timer timer = null;
    protected Hashtable<Object,TimerTask> ht = null;
    
    public TimerUtils(){
        this.timer = new Timer();
        this.ht = new Hashtable<Object,TimerTask>();
    }
    /**
     * 创建定时器，到时间后开始执行定时器，随后每隔一个间隔执行一次
     * @param it new TimerTask(){}
     * @param date new Date()
     * @param interval 间隔毫秒数
     * @param id Integer 或 String
     */
    public void schedule(TimerTask it, Date date, long interval, Object id){
        if (it != null){
            this.timer.schedule(it, date, interval);
            // An id already in use is overwritten, so the earlier task keeps running but can no
            // longer be cancelled by id.
            ht.put(id, it);
        }
    }
    
    /**
     * 指定日期开始执行定时器
     * @param it new TimerTask(){}
     * @param date new Date()
     * @param id Integer 或 String
     */
    public void schedule(TimerTask it, Date date, Object id){
        if (it != null){
            this.timer.schedule(it, date);
            ht.put(id, it);
        }
    }
    
    /**
     * 终止所有定时器
     */
    public void cancelAll() {
        // Cancels the tasks but leaves them in the table and keeps the Timer thread alive.
        Enumeration<TimerTask> e = ht.elements();
        while(e.hasMoreElements())
        {
         TimerTask test = e.nextElement();
         test.cancel();
        }
    }

    /**
     * 通过Id终止指定定时器
     * @param id Integer
     */
    public void cancel(Object id) {
        if (ht.containsKey(id) && ht.containsValue(ht.get(id))){
            ht.get(id).cancel();
        }
       
    }

    /**
     * 通过Id删除指定的定时器
     * @param id String or Integer
     */
    public void remove(Object id) {
       // Cancel first so a removed task no longer runs after it drops out of the table.
       this.cancel(id);
       ht.remove(id);
    }
    
    /**
     * 停止定时器的调度 
     */
    public void stopSchedule() {
        // After this the Timer accepts no new tasks, so either schedule method will throw.
        this.timer.cancel();
    }
}
