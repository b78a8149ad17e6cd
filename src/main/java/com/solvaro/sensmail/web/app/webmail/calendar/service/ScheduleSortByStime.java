/*
 * Raw Comparator that orders CalendarBean objects by getStime in descending order: stimes 5, 9, 7
 * sort as 9, 7, 5, and equal stimes compare as 0.
 */
package com.solvaro.sensmail.web.app.webmail.calendar.service;

import com.solvaro.sensmail.web.database.domain.CalendarBean;

import java.util.Comparator;

class ScheduleSortByStime implements Comparator {
  public int compare(Object o1, Object o2) {
          // Any element that is not a CalendarBean makes these casts throw ClassCastException.
          CalendarBean sch1 = (CalendarBean) o1;
          CalendarBean sch2 = (CalendarBean) o2;

          if (sch1.getStime() < sch2.getStime())
                  return 1;
          else if (sch1.getStime() > sch2.getStime())
                  return -1;
          else
                  return 0;
  }
}
