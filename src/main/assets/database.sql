-- The game's tables and their first rows; db.Bll runs this once, when it creates the database.
-- A table is named after its model class, and its columns after the model's fields.

CREATE TABLE Scores (ID INTEGER PRIMARY KEY AUTOINCREMENT, UniqueID TEXT, LevelID INTEGER, CreateDate TEXT, CreateTime TEXT,
 Score INTEGER, Speed REAL, Memory REAL, Accuracy REAL, Observation REAL, Calculation REAL, Judgement REAL);

CREATE TABLE Levels (ID INTEGER PRIMARY KEY, Name TEXT);

CREATE TABLE InfoLevelScores (LevelID INTEGER PRIMARY KEY, MaxScore INTEGER, AvgScore INTEGER,
 AvgSpeed REAL, AvgMemory REAL, AvgAccuracy REAL, AvgObservation REAL, AvgCalculation REAL, AvgJudgement REAL,
 MaxSpeed REAL, MaxMemory REAL, MaxAccuracy REAL, MaxObservation REAL, MaxCalculation REAL, MaxJudgement REAL,
 ProfileImage TEXT, Name TEXT, CityCode INTEGER);

CREATE TABLE RankingUsers (ID INTEGER PRIMARY KEY AUTOINCREMENT, Name TEXT, Rank INTEGER, Score INTEGER, ProfileImage TEXT,
 CustomerID TEXT, CountryName TEXT, ProvinceName TEXT, CityName TEXT, Type INTEGER);

CREATE TABLE GameCoin (ID INTEGER PRIMARY KEY, CoinCount INTEGER, FromWebUserID INTEGER, ToWebUserID INTEGER, IsUsed INTEGER,
 CreatedOn TEXT, UsedDate TEXT, FromCustomerID TEXT, Name TEXT, ProfileImage TEXT);

CREATE TABLE Notice (ID INTEGER PRIMARY KEY AUTOINCREMENT, NoticeID INTEGER, Title TEXT, Body TEXT, Icon TEXT, BigIcon TEXT,
 Url TEXT, IsNew INTEGER, Type TEXT);

CREATE TABLE Country (Id INTEGER PRIMARY KEY, Iso TEXT, Name TEXT, Iso3 TEXT, NumCode INTEGER, PhoneCode INTEGER);

CREATE TABLE Gn_Ostan (Code INTEGER PRIMARY KEY, Name TEXT);

CREATE TABLE Gn_Shahr (Code INTEGER PRIMARY KEY, Name TEXT, CodeOstan INTEGER REFERENCES Gn_Ostan(Code));

-- The 17 levels by ID, the levelID that each level screen (forms.levels) sets.
INSERT INTO Levels (ID, Name) VALUES
(1,'Up Down'),
(2,'Color Incorrect'),
(3,'Sum Minus Cards'),
(4,'Rainfall'),
(5,'Remember Positions'),
(6,'Remember Positions Reverse'),
(7,'Math Signs'),
(8,'Matching'),
(9,'Arrows'),
(10,'Most Cells'),
(11,'Tap The Color'),
(12,'Sum Numbers'),
(13,'First Enter'),
(14,'Weather'),
(15,'Rotate Cells'),
(16,'Math Simplicity'),
(17,'Rock Paper Scissors');

-- Each level's average and best score; a skill's figure is the score times the level's share of
-- that skill (tools.Settings.levelBrain_N), over 100, rounded up.
INSERT INTO InfoLevelScores (LevelID, MaxScore, AvgScore, AvgSpeed, AvgMemory, AvgAccuracy, AvgObservation, AvgCalculation,
 AvgJudgement, MaxSpeed, MaxMemory, MaxAccuracy, MaxObservation, MaxCalculation, MaxJudgement) VALUES
(1,30,15,1,5,1,1,1,8,2,9,2,2,2,15),
(2,30,15,3,1,6,5,1,1,6,2,12,9,1,2),
(3,30,15,2,5,2,3,5,1,3,9,3,5,9,2),
(4,30,15,6,1,6,3,1,1,12,1,12,6,1,1),
(5,30,15,3,8,2,2,1,1,6,15,3,3,2,2),
(6,30,15,2,8,2,3,1,1,3,15,3,6,2,2),
(7,30,15,3,2,3,2,5,2,6,3,6,3,9,3),
(8,30,15,1,1,2,3,1,9,2,2,3,6,1,18),
(9,30,15,9,1,3,2,1,1,18,2,6,3,2,1),
(10,30,15,3,2,5,3,2,2,6,3,9,6,3,3),
(11,30,15,1,12,1,2,1,1,2,23,2,3,2,1),
(12,30,15,2,5,3,2,3,2,3,9,6,3,6,3),
(13,30,15,5,3,5,2,1,2,9,6,9,3,1,3),
(14,30,15,3,1,3,3,1,5,6,2,6,6,2,9),
(15,30,15,1,6,4,3,1,1,2,12,8,6,2,2),
(16,30,15,2,1,3,2,8,1,3,2,6,3,15,2),
(17,30,15,3,2,3,6,1,2,6,3,6,12,1,3);

-- Id 101 is Iran, the country of the Persian users (controller.utils.ProvinceUtils).
INSERT INTO Country (Id, Iso, Name, Iso3, NumCode, PhoneCode) VALUES
(101,'IR','Iran','IRN',364,98),
(102,'AF','Afghanistan','AFG',4,93),
(103,'AL','Albania','ALB',8,355),
(104,'DZ','Algeria','DZA',12,213),
(105,'AR','Argentina','ARG',32,54),
(106,'AM','Armenia','ARM',51,374),
(107,'AU','Australia','AUS',36,61),
(108,'AT','Austria','AUT',40,43),
(109,'AZ','Azerbaijan','AZE',31,994),
(110,'BH','Bahrain','BHR',48,973),
(111,'BD','Bangladesh','BGD',50,880),
(112,'BE','Belgium','BEL',56,32),
(113,'BR','Brazil','BRA',76,55),
(114,'CN','China','CHN',156,86),
(115,'DK','Denmark','DNK',208,45),
(116,'EG','Egypt','EGY',818,20),
(117,'FI','Finland','FIN',246,358),
(118,'FR','France','FRA',250,33),
(119,'GE','Georgia','GEO',268,995),
(120,'DE','Germany','DEU',276,49),
(121,'GR','Greece','GRC',300,30),
(122,'IN','India','IND',356,91),
(123,'ID','Indonesia','IDN',360,62),
(124,'IQ','Iraq','IRQ',368,964),
(125,'IE','Ireland','IRL',372,353),
(126,'IT','Italy','ITA',380,39),
(127,'JP','Japan','JPN',392,81),
(128,'JO','Jordan','JOR',400,962),
(129,'KW','Kuwait','KWT',414,965),
(130,'LB','Lebanon','LBN',422,961),
(131,'MY','Malaysia','MYS',458,60),
(132,'MX','Mexico','MEX',484,52),
(133,'NL','Netherlands','NLD',528,31),
(134,'NZ','New Zealand','NZL',554,64),
(135,'NO','Norway','NOR',578,47),
(136,'OM','Oman','OMN',512,968),
(137,'PK','Pakistan','PAK',586,92),
(138,'PL','Poland','POL',616,48),
(139,'PT','Portugal','PRT',620,351),
(140,'QA','Qatar','QAT',634,974),
(141,'RU','Russia','RUS',643,7),
(142,'SA','Saudi Arabia','SAU',682,966),
(143,'ZA','South Africa','ZAF',710,27),
(144,'KR','South Korea','KOR',410,82),
(145,'ES','Spain','ESP',724,34),
(146,'SE','Sweden','SWE',752,46),
(147,'CH','Switzerland','CHE',756,41),
(148,'SY','Syria','SYR',760,963),
(149,'TJ','Tajikistan','TJK',762,992),
(150,'TR','Turkey','TUR',792,90),
(151,'TM','Turkmenistan','TKM',795,993),
(152,'UA','Ukraine','UKR',804,380),
(153,'AE','United Arab Emirates','ARE',784,971),
(154,'GB','United Kingdom','GBR',826,44),
(155,'US','United States','USA',840,1),
(156,'UZ','Uzbekistan','UZB',860,998);

-- The provinces of Iran.
INSERT INTO Gn_Ostan (Code, Name) VALUES
(1,'آذربایجان شرقی'),
(2,'آذربایجان غربی'),
(3,'اردبیل'),
(4,'اصفهان'),
(5,'البرز'),
(6,'ایلام'),
(7,'بوشهر'),
(8,'تهران'),
(9,'چهارمحال و بختیاری'),
(10,'خراسان جنوبی'),
(11,'خراسان رضوی'),
(12,'خراسان شمالی'),
(13,'خوزستان'),
(14,'زنجان'),
(15,'سمنان'),
(16,'سیستان و بلوچستان'),
(17,'فارس'),
(18,'قزوین'),
(19,'قم'),
(20,'کردستان'),
(21,'کرمان'),
(22,'کرمانشاه'),
(23,'کهگیلویه و بویراحمد'),
(24,'گلستان'),
(25,'گیلان'),
(26,'لرستان'),
(27,'مازندران'),
(28,'مرکزی'),
(29,'هرمزگان'),
(30,'همدان'),
(31,'یزد');

-- Cities, each with the code of its province.
INSERT INTO Gn_Shahr (Code, Name, CodeOstan) VALUES
(1,'تبریز',1),
(2,'مراغه',1),
(3,'ارومیه',2),
(4,'خوی',2),
(5,'اردبیل',3),
(6,'اصفهان',4),
(7,'کاشان',4),
(8,'کرج',5),
(9,'ایلام',6),
(10,'بوشهر',7),
(11,'تهران',8),
(12,'ری',8),
(13,'شهرکرد',9),
(14,'بیرجند',10),
(15,'مشهد',11),
(16,'نیشابور',11),
(17,'بجنورد',12),
(18,'اهواز',13),
(19,'آبادان',13),
(20,'دزفول',13),
(21,'زنجان',14),
(22,'سمنان',15),
(23,'زاهدان',16),
(24,'شیراز',17),
(25,'مرودشت',17),
(26,'قزوین',18),
(27,'قم',19),
(28,'سنندج',20),
(29,'کرمان',21),
(30,'رفسنجان',21),
(31,'کرمانشاه',22),
(32,'یاسوج',23),
(33,'گرگان',24),
(34,'رشت',25),
(35,'بندر انزلی',25),
(36,'خرم‌آباد',26),
(37,'ساری',27),
(38,'بابل',27),
(39,'اراک',28),
(40,'بندرعباس',29),
(41,'همدان',30),
(42,'یزد',31);
