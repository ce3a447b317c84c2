/*
 * Connects the company feature to the host's module lifecycle through one shared manager that
 * passes each lifecycle call on to the feature's singleton components. initial builds a single
 * CompanyService through HttpManager and hands that same instance, with the context, to ten
 * components. start, stop and destroy then call eight of them in one fixed order; MemberRepository
 * and StudyTrackRepository receive only attach here. LessonComponent's queries read the service
 * stored by attach, so initial must run before they are used.
 */
package com.mivinor.module.company;

import android.content.Context;

import com.mivinor.module.company.api.CompanyService;
import com.mivinor.module.company.course.CourseRepository;
import com.mivinor.module.company.repository.exam.ExamRepository;
import com.mivinor.module.company.homepage.HomePageRepository;
import com.mivinor.module.company.knowledge.KnowledgeRepository;
import com.mivinor.module.company.learnrecord.LearnRecordRepository;
import com.mivinor.module.company.lesson.LessonComponent;
import com.mivinor.module.company.member.MemberRepository;
import com.mivinor.module.company.member.StudyTrackRepository;
import com.mivinor.module.company.sign.SignRepository;
import com.mivinor.module.company.task.TaskService;
import com.torvodex.common.basecommon.ClientManager;
import com.torvodex.common.basecommon.Module;
import com.torvodex.common.httpmodule.HttpManager;

public class CompanyModuleManager implements Module {
    private static final String MODULE_NAME = "companymodule";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one manager.
     */
    private static CompanyModuleManager instance = new CompanyModuleManager();

    public static CompanyModuleManager getInstance() {
        return instance;
    }

    @Override
    public void initial(Context context, ClientManager clientManager) {
        // Calling initial again builds a new service and re-attaches each component, which
        // replaces the context and service held by AbstractComponent subclasses such as
        // LessonComponent.
        CompanyService service = HttpManager.createService(CompanyService.class);
        HomePageRepository.getInstance().attach(context, service);
        LessonComponent.getInstance().attach(context, service);
        ExamRepository.getInstance().attach(context, service);
        CourseRepository.getInstance().attach(context, service);
        SignRepository.getInstance().attach(context, service);
        TaskService.getInstance().attach(context, service);
        KnowledgeRepository.getInstance().attach(context, service);
        MemberRepository.getInstance().attach(context, service);
        StudyTrackRepository.getInstance().attach(context, service);
        LearnRecordRepository.getInstance().attach(context, service);
    }

    @Override
    public void start() {
        // Each call goes to the singleton from getInstance, so the objects started here are the
        // same ones initial attached.
        HomePageRepository.getInstance().start();
        LessonComponent.getInstance().start();
        ExamRepository.getInstance().start();
        CourseRepository.getInstance().start();
        SignRepository.getInstance().start();
        TaskService.getInstance().start();
        KnowledgeRepository.getInstance().start();
        LearnRecordRepository.getInstance().start();
    }

    @Override
    public void stop() {
        // Components are stopped in the same order they were started, not in reverse.
        HomePageRepository.getInstance().stop();
        LessonComponent.getInstance().stop();
        ExamRepository.getInstance().stop();
        CourseRepository.getInstance().stop();
        SignRepository.getInstance().stop();
        TaskService.getInstance().stop();
        KnowledgeRepository.getInstance().stop();
        LearnRecordRepository.getInstance().stop();
    }

    @Override
    public void destroy() {
        // For LessonComponent destroy is empty, so the instance keeps its context and service and
        // is reused if initial runs again.
        HomePageRepository.getInstance().destroy();
        LessonComponent.getInstance().destroy();
        ExamRepository.getInstance().destroy();
        CourseRepository.getInstance().destroy();
        SignRepository.getInstance().destroy();
        TaskService.getInstance().destroy();
        KnowledgeRepository.getInstance().destroy();
        LearnRecordRepository.getInstance().destroy();
    }

    @Override
    public String getModuleName() {
        // The fixed name this module reports to the host.
        return MODULE_NAME;
    }

}
