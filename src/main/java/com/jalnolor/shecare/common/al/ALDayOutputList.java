/*
 * Turns menstrual cycle records into per-day DayUnitDSOutput lists. Each record holds a confirmed
 * and a forecast time in seconds for the period start and end, ovulation and the danger window.
 * getALDayOutputList compacts the output cycles, uses the operation type to choose which cycles to
 * re-emit, and calls cycleOutGetDayOut for each one with the start of the cycle that follows it.
 * cycleOutGetDayOut picks the confirmed or forecast value for each date and passes them to
 * outputDaysUnit, which fills one entry per day with a conception chance, countdowns and status
 * codes for the conceive and avoid views. outputExtraDayBeforeAll and deleteDaysOutput build
 * filler days before a first cycle or across a removed span. The methods keep no state of their
 * own, but cycleOutGetDayOut writes a derived danger window start back into the cycle passed to
 * it.
 */
package com.jalnolor.shecare.common.al;

import com.jalnolor.shecare.log.AppLogger;

import java.util.ArrayList;

/**
 * 根据周期数据生成每一天的输出信息，作为我要备孕和我要避孕的判断依据
 */
public class ALDayOutputList {

    /**
     * Resolves one cycle and builds its days, ending where the next period starts. With periexist
     * 0 that end is Cout1's own next-start forecast, and Cout2 is never read, so callers pass the
     * same cycle or null. With 1, Cout2 must be non-null and its confirmed start is used if above
     * 100, otherwise its forecast. Any other value gives 0, which outputDaysUnit later clamps. The
     * returned list is empty if any resolved date is below 100.
     */
    public static ArrayList<DayUnitDSOutput> cycleOutGetDayOut(CycleUnitDS Cout1, int periexist, CycleUnitDS Cout2) {
        long dangerWindowEndConfirm = Cout1.dangerWindowEndConfirm;
        long dangerWindowStartConfirm = Cout1.dangerWindowStartConfirm;

        // A stored time of 100 or less counts as unset, and the value falls back to its forecast.
        // The boolean beside each value records whether the confirmed one was used, and that later
        // decides whether outputDaysUnit writes the Confirm or the Forecast status field.
        long menstruationStartConfirm1 = Cout1.menstruationStartConfirm;
        boolean realmenstruationStart1 = true;
        if (menstruationStartConfirm1 <= 100)//如果没有确认的经期开始，就使用预测的经期开始
        {
            menstruationStartConfirm1 = Cout1.menstruationStartForecast;
            realmenstruationStart1 = false;
        }

        long menstruationEndConfirm1 = Cout1.menstruationEndConfirm;
        boolean realMenstruationEnd1 = true;
        if (menstruationEndConfirm1 <= 100) {
            menstruationEndConfirm1 = Cout1.menstruationEndForecast;
            realMenstruationEnd1 = false;
        }

        long ovulationDayConfirm1 = Cout1.ovulationDayConfirm;
        boolean realOvulationDay1 = true;
        if (ovulationDayConfirm1 <= 100) {
            ovulationDayConfirm1 = Cout1.ovulationDayForecast;
            realOvulationDay1 = false;
        }

        boolean dangerWindowEndConfirm1 = true;
        if (dangerWindowEndConfirm <= 100) {
            dangerWindowEndConfirm = Cout1.dangerWindowEndForecast;
            dangerWindowEndConfirm1 = false;
        }

        // A missing confirmed danger window start is always derived from the resolved period dates
        // rather than read from dangerWindowStartForecast, and the derived value is written back
        // into Cout1.dangerWindowStartForecast.
        boolean dangerWindowStartConfirm1 = true;
        if (dangerWindowStartConfirm <= 100) {
            dangerWindowStartConfirm1 = false;
            if (Cout1.dangerWindowStartForecast < 100) {
                dangerWindowStartConfirm = menstruationEndConfirm1 + 24 * 3600;
                Cout1.dangerWindowStartForecast = dangerWindowStartConfirm;
            }

            // Example: a period from day 0 to day 4 spans 4 days, which is under 6, so the start
            // becomes day 0 plus 5 days. A period from day 0 to day 6 spans 6 days, so the start
            // becomes day 6 plus 1 day, which is day 7.
            if (ALDayOutputList.getDaysDiff(menstruationStartConfirm1, menstruationEndConfirm1) < 6) {
                dangerWindowStartConfirm = menstruationStartConfirm1 + 5 * 24 * 3600;
                Cout1.dangerWindowStartForecast = dangerWindowStartConfirm;
            } else {
                dangerWindowStartConfirm = menstruationEndConfirm1 + 1 * 24 * 3600;
                Cout1.dangerWindowStartForecast = dangerWindowStartConfirm;
            }
        }

        //给一个最基础的判断
        return (dangerWindowEndConfirm < 100) || (dangerWindowStartConfirm < 100) || (menstruationStartConfirm1 < 100) || (menstruationEndConfirm1 < 100) || (ovulationDayConfirm1 < 100)
                ? new ArrayList<DayUnitDSOutput>()
                : outputDaysUnit(
                menstruationStartConfirm1,
                realmenstruationStart1,
                menstruationEndConfirm1,
                realMenstruationEnd1,
                ovulationDayConfirm1,
                realOvulationDay1,
                periexist == 0
                        ? Cout1.nextMenstruationStartForecast
                        : periexist == 1
                        ? (Cout2.menstruationStartConfirm > 100
                        ? Cout2.menstruationStartConfirm
                        : Cout2.menstruationStartForecast)
                        : 0L,
                dangerWindowStartConfirm,
                dangerWindowStartConfirm1,
                dangerWindowEndConfirm,
                dangerWindowEndConfirm1);
    }

    /**
     * Returns the first index below length whose confirmed period start differs between the two
     * arrays, or -1 when length is 0 or every index matches. Both arrays must hold non-null cycles
     * up to length.
     */
    public static int findWhichCycleDelete(CycleUnitDS[] cycleInput, CycleUnitDS[] cycleOutput, int length) {
        if (length == 0) {
            return -1;
        }
        int i = 0;
        for (; i < length; i++) {
            if (cycleInput[i].menstruationStartConfirm != cycleOutput[i].menstruationStartConfirm) {
                return i;
            }
        }
        return i == length ? -1 : i;
    }

    /**
     * Gives the whole days from date1 to date2, both in seconds. Integer division truncates toward
     * zero, so 36 hours gives 1 and minus 36 hours gives -1.
     */
    public static int getDaysDiff(long date1, long date2) {
        return (int) ((date2 - date1) / 3600 / 24);
    }

    /**
     * 根据typeNumber表示的操作类型，由输入周期和输出周期生成每一天的输出数据
     */
    public static ArrayList<DayUnitDSOutput> getALDayOutputList(int typeNumber, CycleUnitDS[] cycleinput, CycleUnitDS[] Cout1, UserUnitDS mUserUnitDS) {

        // Copies, in order, the first 50 entries of Cout1 whose forecast or confirmed start
        // exceeds 100000. Cout1 must therefore have at least 50 non-null entries. Slots from index
        // j onward stay null, so only indexes below cycleOutputlength may be read.
        CycleUnitDS[] cycleoutput = new CycleUnitDS[50];
        int j = 0;
        for (int i = 0; i < 50; i++) {
            if ((Cout1[i].menstruationStartForecast > 100000) || (Cout1[i].menstruationStartConfirm > 100000)) {
                cycleoutput[j] = Cout1[i];
                j = j + 1;
            }
        }
        ArrayList<DayUnitDSOutput> alDayOutputList = new ArrayList<DayUnitDSOutput>();
        int cycleinputlength = cycleinput.length;
        int cycleOutputlength = j;

        if (cycleOutputlength <= 0) {
            return alDayOutputList;
        }
        AppLogger.i("alDayOutputList, cycleinputlength = " + cycleinputlength + "  cycleOutputlength = " + cycleOutputlength);

        // This branch and the next one rebuild every output cycle. They first prepend 10 filler
        // days before the first cycle's confirmed start.
        if (typeNumber == Algorithm.G2_AL_TYPE_FIRST_TIME) {
            AppLogger.i("alDayOutputList, vvvv   1");
            alDayOutputList.addAll(outputExtraDayBeforeAll(cycleoutput[0].menstruationStartConfirm, 10, 0));
            // Each cycle ends at the confirmed start of the following cycle when one exists
            // (periexist 1), otherwise at its own next-start forecast (periexist 0).
            for (int i = 0; i < cycleOutputlength - 1; i++) {
                if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                } else {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                }
            }
            // The last cycle has no successor, so it always ends at its own forecast.
            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleOutputlength - 1], 0, cycleoutput[cycleOutputlength - 1]));
        } else if (typeNumber == Algorithm.G1_TO_G2_FIRST_LOGIN_AL_TYPE) {
            AppLogger.i("alDayOutputList, vvvv   102 一代转二代");
            alDayOutputList.addAll(outputExtraDayBeforeAll(cycleoutput[0].menstruationStartConfirm, 10, 0));
            for (int i = 0; i < cycleOutputlength - 1; i++) {
                if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                } else {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                }
            }
            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleOutputlength - 1], 0, cycleoutput[cycleOutputlength - 1]));
        } else if (typeNumber == Algorithm.AL_TYPE_INPUT_MENSES_START || typeNumber == Algorithm.AL_TYPE_ADJUST_HEALTH_INFO_DATE) {
            // The output begins one cycle before the input, so a past period was added. If the new
            // cycle starts before the first input cycle it becomes the new first cycle, which gets
            // filler days and ends at the first input cycle's start.
            if (cycleinput[0].cycleNumber == cycleoutput[0].cycleNumber + 1) {
                AppLogger.i("alDayOutputList, vvvv   2 对过去经期数据的插入");
                if (cycleoutput[0].menstruationStartConfirm < cycleinput[0].menstruationStartConfirm) { //插入的是第一个周期
                    alDayOutputList.addAll(outputExtraDayBeforeAll(cycleoutput[0].menstruationStartConfirm, 10, 0));
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[0], 1, cycleinput[0]));
                    AppLogger.i("alDayOutputList, vvvv   2.0 插入的是第一个周期");
                } else {
                    int i = 0;
                    for (; i < cycleOutputlength - 1; i++) {
                        if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                        } else {
                            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                        }
                    }

                    // The last output cycle ends at the input cycle numbered one higher. If no
                    // such input cycle exists, or that cycle has no confirmed start, the last
                    // output cycle's own forecast is used instead.
                    long findWhichCycle = cycleoutput[i].cycleNumber + 1;
                    int j1 = 0;//这一次插入的数据的周期是哪一个，从而推出他的下一个周期的开始是哪一天
                    for (; j1 < cycleinputlength; j1++) {
                        if (cycleinput[j1].cycleNumber == findWhichCycle) {
                            break;
                        }
                    }
                    if (j1 == cycleinputlength) {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i]));
                    } else {
                        if (cycleinput[j1].menstruationStartConfirm < 100) {//用于预测
                            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleinput[j1]));
                        } else {
                            alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleinput[j1]));
                        }
                    }
                    AppLogger.i("alDayOutputList, vvvv    插入的是中间的周期");
                }
                AppLogger.i("alDayOutputList, vvvv   2.1");
            } else if (cycleinput[cycleinputlength - 1].cycleNumber == cycleoutput[0].cycleNumber) {
                AppLogger.i("alDayOutputList, vvvv   2.2 新插入的一个当前周期");
                for (int i = 0; i < cycleOutputlength - 1; i++) {
                    if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                    } else {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                    }
                }
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleOutputlength - 1], 0, null));
            } else if (cycleinput[cycleinputlength - 1].cycleNumber == cycleoutput[0].cycleNumber + 1 && cycleOutputlength > 1) {
                AppLogger.i("alDayOutputList, vvvv   3 对当前的周期进行修改");
                for (int i = 0; i < cycleOutputlength - 1; i++) {
                    if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                    } else {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                    }
                }
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleOutputlength - 1], 0, null));
                AppLogger.i("alDayOutputList, vvvv   3.1");
            } else if (cycleinput[0].cycleNumber == cycleoutput[0].cycleNumber && 1 == cycleOutputlength) {
                AppLogger.i("alDayOutputList, vvvv   4 对历史的第一个经期开始进行修改");

                alDayOutputList.addAll(ALDayOutputList.outputExtraDayBeforeAll(cycleoutput[0].menstruationStartConfirm, 10, 0));
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[0], 1, cycleinput[1]));
                AppLogger.i("alDayOutputList, vvvv   4.1");
            } else if (2 == cycleOutputlength && cycleinput[0].cycleNumber < cycleoutput[1].cycleNumber
                    && cycleinput[cycleinputlength - 1].cycleNumber > cycleoutput[1].cycleNumber) {
                AppLogger.i("alDayOutputList, vvvv   5 对历史中经期进行修改");
                // With exactly two output cycles, the second lying strictly inside the input
                // range, output[0] ends at output[1]. cycleNumber is left at 1, and output[1] then
                // ends at the input cycle numbered one higher, or at its own forecast if none
                // matches.
                long lastcycle = cycleoutput[cycleOutputlength - 1].cycleNumber + 1;
                int cycleNumber = 0;
                for (int j1 = 0; j1 < cycleOutputlength - 1; j1++) {
                    if (cycleoutput[j1 + 1].menstruationStartConfirm < 100) {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[j1], 0, cycleoutput[j1 + 1]));//下一个周期的经期开始是预测的
                    } else {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[j1], 1, cycleoutput[j1 + 1]));
                    }
                    cycleNumber = j1 + 1;
                }
                int k = 0;
                for (; k < cycleinputlength; k++) {
                    if (cycleinput[k].cycleNumber == lastcycle) {
                        break;
                    }
                }

                if (k == cycleinputlength) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleNumber], 0, cycleoutput[cycleNumber]));
                } else {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleNumber], 1, cycleinput[k]));
                }
                AppLogger.i("alDayOutputList, vvvv   5.1");
            }
        } else if (typeNumber == Algorithm.AL_TYPE_INPUT_MENSES_END) {
            // The current cycle's period end was entered, so every output cycle is chained as in
            // the first-time case.
            if (cycleinput[cycleinputlength - 1].cycleNumber == cycleoutput[0].cycleNumber) {
                AppLogger.i("alDayOutputList, vvvv   6 插入的是当前周期的经期结束");
                int i = 0;
                for (; i < cycleOutputlength - 1; i++) {
                    if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                    } else {
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                    }
                }
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i]));
                AppLogger.i("alDayOutputList, vvvv   6.1");
            } else {
                AppLogger.i("alDayOutputList, vvvv   7 插入的是历史周期的经期结束");
                // A historic cycle's end was entered. The matching input cycle is found by cycle
                // number, and the next input entry supplies the end date, so the match must not be
                // the last input entry.
                int i1 = 0;
                for (; i1 < cycleinputlength; i1++) {
                    if (cycleinput[i1].cycleNumber == cycleoutput[cycleOutputlength - 1].cycleNumber) {
                        break;
                    }
                }
                if (i1 < cycleinputlength) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[cycleOutputlength - 1], 1, cycleinput[i1 + 1]));
                }
                AppLogger.i("alDayOutputList, vvvv   7.1");
            }
        } else if (typeNumber == Algorithm.AL_TYPE_DELETE_MENSES_START) { //这个代表了删除了某个周期的开始生理期
            AppLogger.i("alDayOutputList, cycleInput[0].cycleNumber=" + cycleinput[0].cycleNumber + "; cycleOutput[0].cycleNumber:" + cycleoutput[0].cycleNumber);
            // When the newest starts still agree, a historic start was removed, and
            // findWhichCycleDelete finds the first position where the two arrays diverge.
            if (cycleinput[cycleinputlength - 1].menstruationStartConfirm == cycleoutput[cycleOutputlength - 1].menstruationStartConfirm) {
                AppLogger.i("alDayOutputList, vvvv   8 删除的是历史周期的经期开始");
                int k = findWhichCycleDelete(cycleinput, cycleoutput, cycleinputlength);
                if (k == 0) {
                    AppLogger.i("alDayOutputList, vvvv   8.0 删除的是第一个周期的经期开始");
                    // The first start was removed, so days are rebuilt from the old first start up
                    // to the new one. Example: old start day 0 and new start day 25 give 15 days
                    // marked 99, then days 15 to 24 counting down 10 to 1, then 10 filler days
                    // before day 0.
                    alDayOutputList.addAll(ALDayOutputList.deleteDaysOutput(cycleinput[0].menstruationStartConfirm, cycleoutput[0].menstruationStartConfirm, 10, 10));
                } else {
                    AppLogger.i("alDayOutputList, vvvv    删除的是中间周期的经期开始");
                    if (k != -1) {
                        // A middle start was removed. Only the cycle before the gap is rebuilt,
                        // and it now ends at the start of output[k].
                        alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[k - 1], 1, cycleoutput[k]));
                    }
                }
                AppLogger.i("alDayOutputList, vvvv   8.1");
            } else if (cycleinput[cycleinputlength - 1].cycleNumber == cycleoutput[0].cycleNumber + 1) {
                AppLogger.i("alDayOutputList, vvvv   9 删除的是当前周期的经期开始");
                int z = 0;
                for (; z < cycleOutputlength - 1; z++) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[z], 0, cycleoutput[z]));
                }
                AppLogger.i("alDayOutputList, vvvv   9.1");
            }
        } else if (typeNumber == Algorithm.AL_TYPE_DELETE_MENSES_END) {
            AppLogger.i("alDayOutputList, vvvv   10");
            AppLogger.i("alDayOutputList, vvvv   10 删除的是当前周期的经期结束");
            // Every output cycle except the last is rebuilt against its own forecast, so a single
            // output cycle yields an empty list.
            for (int i = 0; i < cycleOutputlength - 1; i++) {
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i]));
            }
            AppLogger.i("alDayOutputList, vvvv   10.1");
        } else if (typeNumber == 7) {
            AppLogger.i("alDayOutputList, vvvv   11 当APP自动调整生理期到当天的后一天的时候");
            // The last input cycle is re-emitted once, ending at output[0]'s start, and then the
            // output cycles are chained. When only one output cycle exists, the loop body never
            // runs and nothing is produced.
            for (int i = 0; i < cycleOutputlength - 1; i++) {
                // This call runs on the first iteration only, so its days are added once.
                if (i == 0) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleinput[cycleinputlength - 1], 1, cycleoutput[0]));
                }
                if (cycleoutput[i + 1].menstruationStartConfirm < 100) {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i + 1]));//下一个周期的经期开始是预测的
                } else {
                    alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 1, cycleoutput[i + 1]));
                }
            }
            AppLogger.i("alDayOutputList, vvvv   11.1");
        } else if (typeNumber == 11 || typeNumber == 12 || typeNumber == 13 || typeNumber == 14) {
            AppLogger.i("alDayOutputList, vvvv   12");
            // Same rule as the period-end deletion: every output cycle except the last is rebuilt
            // from its own forecast.
            for (int i = 0; i < cycleOutputlength - 1; i++) {
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[i], 0, cycleoutput[i]));
            }
            AppLogger.i("alDayOutputList, vvvv   12.1");
        } else if (typeNumber == 23 || typeNumber == 24 || typeNumber == 25) {
            AppLogger.i("alDayOutputList, vvvv   13");
            // Only output[0] is rebuilt, and it ends at the start of the input cycle numbered one
            // higher.
            long findWhichCycle = cycleoutput[0].cycleNumber + 1;
            int j1 = 0;//这一次插入的数据的周期是哪一个，从而推出他的下一个周期的开始是哪一天
            for (; j1 < cycleinputlength; j1++) {
                if (cycleinput[j1].cycleNumber == findWhichCycle) {

                    break;
                }
            }
            // When j1 is 0 there is no preceding input cycle and nothing is produced. Output is
            // produced only when the preceding input cycle's start matches.
            if (j1 != cycleinputlength && j1 > 0 && cycleinput[j1 - 1].menstruationStartConfirm == cycleoutput[0].menstruationStartConfirm) {
                alDayOutputList.addAll(cycleOutGetDayOut(cycleoutput[0], 1, cycleinput[j1]));
            }
            AppLogger.i("alDayOutputList, vvvv   13.1");
        }

        AppLogger.i("alDayOutputList cycleInput--alDayOutputList,  1 ");
        for (int k = 0; k < cycleinput.length; k++) {
        }
        AppLogger.i("alDayOutputList cycleInput--alDayOutputList,  2 ");
        for (int k = 0; k < cycleOutputlength; k++) {
        }

        for (int i = 0; i < alDayOutputList.size(); i++) {
        }

        return alDayOutputList;
    }

    /**
     * Counts leading cycles, capped at 17, whose confirmed or forecast start is positive. Counting
     * stops at the first cycle where both values are 0 or less; for example, valid, valid, empty,
     * valid gives 2.
     */
    public static int getCycleValidCount(CycleUnitDS[] cycles) {
        int length = cycles.length;
        int i = 0;
        if (length == 0) {
            return 0;
        }
        for (; i < 17 && i < length && (cycles[i].menstruationStartConfirm > 0 || cycles[i].menstruationStartForecast > 0); i++) {
        }
        return i;
    }

    /**
     * 返回指定日期之前totaldays天的数据
     *
     * @param period1     指定的日期
     * @param totaldays   需要填充的总天数
     * @param nextpreset  未使用
     * @return 按日期从早到晚排列的数据
     */

    public static ArrayList<DayUnitDSOutput> outputExtraDayBeforeAll(long period1, int totaldays, int nextpreset) {
        if (totaldays < 1)//totaldays是指想要获取数据的前几天，period是指定的某一天进行确定
        {
            return new ArrayList<DayUnitDSOutput>();
        } else {
            // Builds totaldays entries for the days just before period1. totaldays below 1 gives
            // an empty list.
            ArrayList<DayUnitDSOutput> alDayOutputList = new ArrayList<DayUnitDSOutput>();
            for (int i = totaldays; i > 0; i--) {
                DayUnitDSOutput homeData = new DayUnitDSOutput();
                // Each pass moves one day further back. With totaldays 10, the first pass (i = 10)
                // gives period1 minus 1 day, and the last pass gives period1 minus 10 days.
                homeData.date = period1 - (24 * 3600) * (totaldays - i + 1);
                homeData.dayOfCycle = 0;
                homeData.homePageConceptionChance = 0.0f;
                homeData.homePageMenstruationEnd = 0;
                // This counts the days left until period1: 1 for the day just before it, up to
                // totaldays for the earliest day.
                homeData.homePageNextMenstruation = totaldays + 1 - i;

                homeData.homePageOvulation = 0;
                // Unlike outputDaysUnit, these filler days set both the Confirm and the Forecast
                // field of each pair to the same code.
                homeData.periodAchieveConfirm = 5;//安全确认
                homeData.periodAchieveForecast = 5;//安全预测
                homeData.periodAvoidConfirm = 4;//危险确认
                homeData.periodAvoidForecast = 4;//危险预测
                // Each new day is inserted at index 0, so the earlier days end up first and the
                // list runs oldest to newest.
                alDayOutputList.add(0, homeData);
            }
            return alDayOutputList;
        }
    }

    /**
     * Builds filler days for the span from startDay up to, but not including, endDay. The span has
     * size whole days, and the last nextpreset of them count down to endDay. totaldays is not
     * read. Both dates must be at least 1000000, and endDay must not precede startDay.
     */
    public static ArrayList<DayUnitDSOutput> deleteDaysOutput(long startDay, long endDay, int totaldays, int nextpreset) {
        if (endDay < startDay || startDay < 1000000 || endDay < 1000000) {
            return new ArrayList<DayUnitDSOutput>(); //日期不在正确的范围之内时，返回空列表
        }
        int size = getDaysDiff(startDay, endDay);
        ArrayList<DayUnitDSOutput> dayUnitDSOutputArrayList = new ArrayList<DayUnitDSOutput>();
        try {
            // Days before the final nextpreset days only get periodAchieveForecast 99; every other
            // field keeps its default.
            for (int i = 0; i < size - nextpreset; i++) {
                DayUnitDSOutput homeData = new DayUnitDSOutput();
                homeData.date = startDay + i * 24 * 3600;
                homeData.periodAchieveForecast = 99;
                dayUnitDSOutputArrayList.add(i, homeData);
            }
            // The final nextpreset days of the span get homePageNextMenstruation counting down to
            // 1 on the day before endDay, plus the same 5 and 4 codes used for filler days. If
            // size is below nextpreset, this loop starts at a negative index, add throws, and the
            // catch returns the entries built so far.
            for (int i = size - nextpreset; i < size; i++) {
                DayUnitDSOutput homeData = new DayUnitDSOutput();
                homeData.date = startDay + i * 24 * 3600;
                homeData.homePageNextMenstruation = size - i;
                homeData.homePageConceptionChance = 0.0f;
                homeData.homePageOvulation = 0;
                homeData.periodAchieveConfirm = 5;//安全确认
                homeData.periodAchieveForecast = 5;//安全预测
                homeData.periodAvoidConfirm = 4;//危险确认
                homeData.periodAvoidForecast = 4;//危险预测
                dayUnitDSOutputArrayList.add(i, homeData);
            }
            // These entries are appended after the span but fall before startDay, going backwards
            // one day each. The list is therefore not in date order.
            for (int i = size; i < size + nextpreset; i++) {
                DayUnitDSOutput homeData = new DayUnitDSOutput();
                homeData.date = startDay - (i - size + 1) * 24 * 3600;
                homeData.periodAchieveForecast = 99;
                dayUnitDSOutputArrayList.add(i, homeData);
            }
        } catch (Exception localException) {
            // Any exception ends the build, and the partial list is still returned.
            AppLogger.e("ALDayOutputList deleteDaysOutput Exception e:" + localException);
        }
        return dayUnitDSOutputArrayList;
    }

    /**
     * 输出避孕情况下，论述的安全期，危险期的输出。
     */
    public static ArrayList<DayUnitDSOutput> outputDaysUnit(
            long menstruationStartConfirm1,
            boolean realmenstruationStart1,
            long menstruationEndConfirm1,
            boolean realMenstruationEnd1,
            long ovulationDayConfirm1,
            boolean realOvulationDay1,
            long nextMenstruationStartForecast,
            long dangerWindowStartConfirm,
            boolean dangerWindowStartConfirm1,
            long dangerWindowEndConfirm,
            boolean dangerWindowEndConfirm1) {
        ArrayList<DayUnitDSOutput> alDayOutputList = new ArrayList<DayUnitDSOutput>();

        // The period length counts both ends, so a start on day 0 and an end on day 4 give 5 days.
        int menstruationDurationDays = (int) ((menstruationEndConfirm1 - menstruationStartConfirm1) / (24 * 3600) + 1);
        // l is the ovulation day's offset from the period start. i marks 5 days before it and i1
        // marks 2 days after it.
        long l = (ovulationDayConfirm1 - menstruationStartConfirm1) / (24 * 3600);

        int i = (int) (l - 5);
        int i1 = (int) (l + 2);
        int nextmenstruation = (int) ((nextMenstruationStartForecast - menstruationStartConfirm1) / (24 * 3600));
        int dangerWindowStartConfirm2 = (int) ((dangerWindowStartConfirm - menstruationStartConfirm1) / (24 * 3600));
        int dangerWindowendConfirm = (int) ((dangerWindowEndConfirm - menstruationStartConfirm1) / (24 * 3600));
        // The high-risk span for conceiving never begins inside the period. For example, ovulation
        // on day 14 gives i = 9, and a period of 10 days would raise i to 10.
        i = i <= menstruationDurationDays ? menstruationDurationDays : i;
        // A danger window start that falls on or before the period length is moved to the day
        // after it. The derived start of day 5 after a 5-day period becomes offset 6.
        dangerWindowStartConfirm2 = dangerWindowStartConfirm2 <= menstruationDurationDays ? menstruationDurationDays + 1 : dangerWindowStartConfirm2;
        nextmenstruation = nextmenstruation < i1 ? i1 + 1 : nextmenstruation;//如果下次预测月经的时间还没有排卵日早，就会出现问题，没有输出

        // One entry is produced for each day from the period start up to the day before the next
        // period. Example: period from day 0 to day 4, ovulation on day 14, next period on day 28,
        // danger window from day 5 to day 20. This gives 28 entries with the conceive codes 1 on
        // days 0-4, 2 on days 5-8, 3 on days 9-15 except 4 on day 14, and 5 on days 16-27.
        for (int j = 0; j < nextmenstruation; j++) {
            //今日信息     表示一个日数据单元的意思
            DayUnitDSOutput todayinfo = new DayUnitDSOutput();
            //今日信息
            todayinfo.date = (1) * j * 3600 * 24 + menstruationStartConfirm1;//日历时
            todayinfo.dayOfCycle = j + 1;//周期天

            todayinfo.homePageNextMenstruation = nextmenstruation - j;//月经还有多久到

            // The chance rises linearly from 0 on the first day to 0.3333 on day i1 minus 1, then
            // steps down over the next three days to a floor of 0.006. In the example this is j
            // times 0.3333 divided by 15 up to day 15, then 0.253 on day 16, 0.173 on day 17,
            // 0.096 on day 18 and 0.006 after that.
            if (j < i1) {
                todayinfo.homePageConceptionChance = (float) ((float) j * 0.3333 / (i1 - 1));
            } else if (j == i1) {
                todayinfo.homePageConceptionChance = 0.253f;

            } else if (j == i1 + 1) {
                todayinfo.homePageConceptionChance = 0.173f;
            } else if (j == i1 + 2) {
                todayinfo.homePageConceptionChance = 0.096f;

            } else {
                todayinfo.homePageConceptionChance = 0.006f;
            }

            // This field goes negative once the period is over.
            todayinfo.homePageMenstruationEnd = menstruationDurationDays - j - 1;//月经还持续几天
            // i1 minus 2 equals l, so this is the number of days until ovulation. It is 0 on the
            // ovulation day and negative afterwards.
            todayinfo.homePageOvulation = i1 - j - 2;//还有几天排卵

            // Each status pair puts its code in exactly one field: Confirm when the dates behind
            // it were confirmed, Forecast otherwise, with the other field left at 0.
            if (j < menstruationDurationDays) {

                // If only the start is confirmed, the first day alone counts as confirmed.
                if (realmenstruationStart1 == true && realMenstruationEnd1 == false)//经期开始已确认，经期结束未确认
                {
                    if (j == 0) {
                        todayinfo.periodAchieveConfirm = 1;
                        todayinfo.periodAchieveForecast = 0;//①出于经期

                        todayinfo.periodAvoidConfirm = 1;
                        todayinfo.periodAvoidForecast = 0;
                    } else {
                        todayinfo.periodAchieveConfirm = 0;
                        todayinfo.periodAchieveForecast = 1;//①出于经期

                        todayinfo.periodAvoidConfirm = 0;
                        todayinfo.periodAvoidForecast = 1;//①出于经期
                    }
                } else if (realmenstruationStart1 == true && realMenstruationEnd1 == true) {
                    todayinfo.periodAchieveConfirm = 1;
                    todayinfo.periodAchieveForecast = 0;//①出于经期

                    todayinfo.periodAvoidConfirm = 1;
                    todayinfo.periodAvoidForecast = 0;
                } else if (realmenstruationStart1 == false || realMenstruationEnd1 == false) {
                    todayinfo.periodAchieveConfirm = 0;
                    todayinfo.periodAchieveForecast = 1;//①出于经期

                    todayinfo.periodAvoidConfirm = 0;
                    todayinfo.periodAvoidForecast = 1;//①出于经期
                }
            } else {

                // Before i the code is 2, and it counts as confirmed only if both the period end
                // and ovulation were confirmed.
                if (j < i) {
                    if (realMenstruationEnd1 == true && realOvulationDay1 == true) {
                        todayinfo.periodAchieveConfirm = 2;
                        todayinfo.periodAchieveForecast = 0;//②安全期
                    } else {
                        todayinfo.periodAchieveConfirm = 0;
                        todayinfo.periodAchieveForecast = 2;
                    }
                } else {
                    if (j < i1) {
                        if (realOvulationDay1 == true) {
                            // This is the ovulation day itself (offset l), which gets code 4
                            // instead of 3.
                            if ((j) == (i1 - 2)) {
                                todayinfo.periodAchieveConfirm = 4;
                                todayinfo.periodAchieveForecast = 0;//③危险期
                            } else {
                                todayinfo.periodAchieveConfirm = 3;
                                todayinfo.periodAchieveForecast = 0;//③危险期
                            }
                        } else {
                            if ((j) == (i1 - 2)) {
                                todayinfo.periodAchieveConfirm = 0;
                                todayinfo.periodAchieveForecast = 4;
                            } else {
                                todayinfo.periodAchieveConfirm = 0;
                                todayinfo.periodAchieveForecast = 3;//③危险期
                            }
                        }
                    } else {

                        //在这里对那些安全区进行填充
                        if (j < nextmenstruation) {
                            // After i1 the code is 5 until the next period, and it counts as
                            // confirmed only if ovulation was confirmed.
                            if (realOvulationDay1 == true) {
                                todayinfo.periodAchieveConfirm = 5;
                                todayinfo.periodAchieveForecast = 0;//④安全期
                            } else {
                                todayinfo.periodAchieveConfirm = 0;
                                todayinfo.periodAchieveForecast = 5;//④安全期
                            }
                        }
                    }
                }
            }

            if (j < menstruationDurationDays) {//经期中的避孕信息已在上面设置
            } else {
                // The avoid status uses the danger window offsets instead of the ovulation
                // offsets. In the example, days 5 is code 2, days 6 to 19 are code 3, and days 20
                // to 27 are code 4.
                if (j < dangerWindowStartConfirm2) {//危险窗口开始之前
                    if (dangerWindowStartConfirm1==true) {
                        todayinfo.periodAvoidConfirm = 2;
                        todayinfo.periodAvoidForecast = 0;//安全期
                    } else {
                        todayinfo.periodAvoidConfirm = 0;
                        todayinfo.periodAvoidForecast = 2;//安全期
                    }
                } else {
                    // The window end offset is exclusive. A window day counts as confirmed only if
                    // both of its ends were confirmed.
                    if (j < dangerWindowendConfirm) {
                        if(dangerWindowEndConfirm1==true&&dangerWindowStartConfirm1==true)
                        {
                            todayinfo.periodAvoidConfirm = 3;
                            todayinfo.periodAvoidForecast = 0;
                        }else{
                            todayinfo.periodAvoidConfirm = 0;
                            todayinfo.periodAvoidForecast = 3;
                        }

                    } else {
                        // After the window, the status depends only on whether the window end was
                        // confirmed.
                        if (dangerWindowEndConfirm1==true) {
                            todayinfo.periodAvoidConfirm = 4;
                            todayinfo.periodAvoidForecast = 0;//安全期
                        } else {
                            todayinfo.periodAvoidConfirm = 0;
                            todayinfo.periodAvoidForecast = 4;//安全期
                        }
                    }
                }
            }

            alDayOutputList.add(j, todayinfo);
        }

        return alDayOutputList;
    }

}
